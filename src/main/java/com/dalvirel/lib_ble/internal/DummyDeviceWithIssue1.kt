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
 * This device connects, drops the connection right after getting ready, and never reconnects.
 */
class DummyDeviceWithIssue1(name: String, address: String, soc: StateOfCharge, soh: StateOfHealth, resId: Int, context: Application, override val debug: Boolean) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    /**
     * If we need to reconnect we're screwed
     */
    override fun reconnect() {
        Log.i("XXX","Reconnect() - doing nothing")
        // won't ever do anything here
    }


    /**
     * Steps through connected and ready, then into disconnecting and disconnected
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
        _connectionState.onNext(ConnectionState.CONNECTING)

        // Looper.myLooper() is null on a thread without a Looper, so connect() must be called from
        // a Looper thread such as main. Each step posts the next from its callback: CONNECTED at
        // 250 ms, READY at 500, DISCONNECTING at 750, DISCONNECTED at 1000.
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
