/*
 * Gathers Rx subscriptions in one CompositeDisposable; each add call runs the lambda at once and
 * registers the Disposables it returns.
 */
package com.dalvirel.lib_ui.util

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class AutoDisposableImpl : AutoDisposable {

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun autoDispose(func: () -> Disposable) {
        compositeDisposable.add(func.invoke())
    }

    override fun autoDisposeAll(func: () -> Array<Disposable>) {
        compositeDisposable.addAll(*func.invoke())
    }

    /**
     * clear disposes of everything held but leaves the composite open for later adds.
     */
    override fun destroyDisposable() {
        compositeDisposable.clear()
    }
}
