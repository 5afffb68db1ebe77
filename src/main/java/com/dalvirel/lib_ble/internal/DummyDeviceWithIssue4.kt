/*
 * Both methods hold the same chain of four nested 250 ms Handler.postDelayed steps on the calling
 * thread's Looper. They emit CONNECTING at once, then CONNECTED at 250 ms, READY at 500,
 * DISCONNECTING at 750 and DISCONNECTED at 1000 ms, all into the inherited _connectionState. No
 * state is kept between calls, so every reconnect() behaves like a fresh connect(). If a listener
 * calls reconnect() on DISCONNECTED, the device cycles roughly once a second indefinitely.
 */
package com.dalvirel.lib_ble.internal

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth

/**
 * Every connect() and every reconnect() runs through to ready and then drops the connection again.
 */
class DummyDeviceWithIssue4(name: String, address: String, soc: StateOfCharge, soh: StateOfHealth, resId: Int, context: Application, override val debug: Boolean) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    /**
     * Requires a Looper on the calling thread, otherwise myLooper()!! throws before anything is
     * scheduled.
     */
    override fun reconnect() {
        Log.i("XXX","In reconnect()")
        _connectionState.onNext(ConnectionState.CONNECTING)

        // eventually send us into connected, ready, disconnecting and then disconnected
        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
                Handler(Looper.myLooper()!!).postDelayed({
                    _connectionState.onNext(ConnectionState.DISCONNECTING)
                    Handler(Looper.myLooper()!!).postDelayed({
                        _connectionState.onNext(ConnectionState.DISCONNECTED)
                        // no more state changes
                    }, 250)
                }, 250)
            }, 250)
        }, 250)

    }


    /**
     * Pending posts are never cancelled. A reconnect() issued while this chain is still running
     * starts a second chain whose emissions interleave with this one's.
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
        _connectionState.onNext(ConnectionState.CONNECTING)

        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
                Handler(Looper.myLooper()!!).postDelayed({
                    _connectionState.onNext(ConnectionState.DISCONNECTING)
                    Handler(Looper.myLooper()!!).postDelayed({
                        _connectionState.onNext(ConnectionState.DISCONNECTED)
                        // no more state changes
                    }, 250)
                }, 250)
            }, 250)
        }, 250)

    }

}
