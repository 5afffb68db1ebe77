/*
 * Base view model that owns a coroutine scope on the main dispatcher and an Rx disposable holder.
 * The attach method records the view and registers this object as an observer of the owner's
 * lifecycle. On ON_DESTROY the view reference is released and onDetached runs, while the scope and
 * disposables live until onCleared.
 */
package com.dalvirel.app_cps.app.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class BasePresenterViewModel<View : MvpView> : ViewModel(),
    MvpPresenter<View>,
    LifecycleObserver,
    RxAware by RxAwareImpl(),
    CoroutineScope by CoroutineScope(Job() + Dispatchers.Main) {

    private var _attached = false
    private var _view: View? = null
    private var _lifecycleOwner: LifecycleOwner? = null
    private val className = javaClass.simpleName
    val view: View? get() = _view

    @Suppress("EmptyMethod")
    fun finalize() {
    }

    /**
     * Releases only the view side; coroutines and Rx subscriptions keep running until the view
     * model itself is cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Suppress("unused")
    private fun onViewDestroyed() {
        _view = null
        _lifecycleOwner = null
        onDetached()
    }

    /**
     * Final so the lifecycle observer is always registered; subclasses react through onAttached,
     * which runs after the fields are set.
     */
    final override fun attach(view: View, lifecycleOwner: LifecycleOwner) {
        _attached = true
        _view = view
        _lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
        onAttached(view, lifecycleOwner)
    }

    open fun onAttached(view: View, lifecycleOwner: LifecycleOwner) {
    }

    override fun onCleared() {
        // Cancels the delegated scope's Job, stopping every coroutine launched from this view
        // model.
        cancel()
        destroyDisposable()
    }

    open fun onDetached() {

    }
}
