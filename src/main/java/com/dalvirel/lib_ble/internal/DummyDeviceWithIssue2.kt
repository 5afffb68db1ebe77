/*
 * Simulates a device whose first connection drops soon after becoming ready but whose reconnect
 * succeeds. Both methods publish each step through the inherited _connectionState, scheduling each
 * next step with Handler.postDelayed on the calling thread's Looper. Because of
 * Looper.myLooper()!!, calling from a thread without a Looper throws. connect() runs the full
 * cycle down to DISCONNECTED, while reconnect() stops at READY and leaves it there.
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
 * This device drops the connection right after getting ready, but reconnects successfully.
 */
class DummyDeviceWithIssue2(name: String, address: String, soc: StateOfCharge, soh: StateOfHealth, resId: Int, context: Application, override val debug: Boolean) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    /**
     * Steps through connected into ready and stays there
     */
    override fun reconnect() {
        Log.i("XXX","Will reconnect successfully")
        _connectionState.onNext(ConnectionState.CONNECTING)

        // Each step is posted from inside the previous callback, so the delays add up: CONNECTED
        // arrives 255 ms after the call and READY 510 ms after it.
        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
            }, 255)
        }, 255)
    }

    /**
     * The same nesting gives CONNECTED at 250 ms, READY at 500, DISCONNECTING at 750 and
     * DISCONNECTED at 1000 ms after the call. Nothing cancels pending posts, so calling
     * reconnect() before this chain ends interleaves both sequences.
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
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

}
