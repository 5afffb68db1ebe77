/*
 * Base fragment that binds to CPService on every resume and subscribes to the service's
 * current-device stream. Each emitted value is delivered on the main thread to onDeviceChanged,
 * which stores it in currentDevice. The subscription is dropped in onDestroyView, and the service
 * is unbound in onDestroy. Subclasses hook in through the open callbacks and should call super to
 * keep currentDevice in step.
 */
package com.dalvirel.app_cps.app.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.identity
import com.dalvirel.lib_ui.navigation.TabFragment
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseFragment(
    contentLayoutId: Int
) : Fragment(contentLayoutId), TabFragment, RxAware by RxAwareImpl(), ServiceConnection {

    /**
     * Written only by onDeviceChanged, so an override that skips super leaves this stale.
     */
    var currentDevice: Device? = null
        private set

    private val className = this.javaClass.simpleName

    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected. It survives
     * onDestroyView, so onResume can resubscribe without a new connection.
     */
    var cpService: CPService? = null
    /**
     * Null means there is no live subscription, and onResume relies on that to decide whether to
     * subscribe again.
     */
    private var deviceObservable: Disposable? = null

    @Suppress("EmptyMethod")
    fun finalize() {
        Log.d("DalvirelLifecycle", "❌❌ $className FINALIZE $identity")
    }

    open fun handleBackPress(): Boolean {
        return false
    }

    open fun onCPServiceConnected(service: CPService) {
        // Some is unwrapped to its Device and None becomes null. On a stream error, the failure is
        // logged, reported to Crashlytics outside unit tests, and the device is reset to null.
        deviceObservable = service.observeCurrentDevice()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ device ->
                if (device is Optional.Some<*>) {
                    onDeviceChanged(device.wrapped as Device)
                } else if (device is Optional.None) {
                    onDeviceChanged(null)
                }
            }, { error ->
                Log.w("BaseFragment", "Issue while observing", error)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/BaseFragment: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
                onDeviceChanged(null)
            })
    }

    /**
     * Reports a null device before stopping the subscription, so subclasses clear their device
     * state first.
     */
    open fun onCPServiceDisConnected() {
        onDeviceChanged(null)
        deviceObservable?.dispose()
    }

    open fun onDeviceChanged(device: Device?) {
        this.currentDevice = device
    }

    override fun onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound;
        // catching it lets super.onDestroy still run.
        try {
            requireContext().unbindService(this)
        } catch (ignored: IllegalArgumentException) {
            Log.w("DalvirelLifecycle", "Could not unbind service", ignored)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/DalvirelLifecycle: Could not unbind service\nException: ${ignored.message}")
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        destroyDisposable()
        deviceObservable?.dispose()
        // Nulling the reference lets the next onResume, with cpService still set, subscribe again
        // at once.
        deviceObservable = null
        super.onDestroyView()
    }

    open fun onNewIntent(intent: Intent) {

    }

    override fun onResume() {
        Log.d("DalvirelLifecycle", "🔥🔥 $className RESUME $identity")
        super.onResume()
        Log.i("CPService", "Trying to bind CPService from BaseFragment#onResume()")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("I/CPService: Trying to bind CPService from BaseFragment#onResume()")
        }
        val serviceIntent = Intent(requireActivity(), CPService::class.java)
        requireActivity().bindService(serviceIntent, this, Context.BIND_IMPORTANT)
        // Covers a return after onDestroyView: the service is already known, so the subscription
        // restarts without waiting for onServiceConnected.
        if (deviceObservable == null) {
            cpService?.let { onCPServiceConnected(it) }
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder that is not CPService.MyBinder throws ClassCastException here.
        cpService = (binder as CPService.MyBinder).service
        Log.d("DalvirelLifecycle", "${javaClass.simpleName} CPService onServiceConnected")
        onCPServiceConnected(cpService!!)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        cpService = null
        Log.d("DalvirelLifecycle", "${javaClass.simpleName} onServiceDisconnected")
        onCPServiceDisConnected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun tabBecameVisible() {
        Log.d("Dalvirel", "☝️ $className tabBecameVisible $identity")
    }

    override fun tabWillHide() {
        Log.d("Dalvirel", "👏 $className tabWillHide $identity")
    }
}
