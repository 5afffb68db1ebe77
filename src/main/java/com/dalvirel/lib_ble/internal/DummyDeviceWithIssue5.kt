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
 * After we call connect, we do all the connection stuffs, stay ready for 20 seconds and then
 * drop the connection. Reconnecting is refused for the first 10 seconds.
 */
class DummyDeviceWithIssue5(name: String, address: String, soc: StateOfCharge, soh: StateOfHealth, resId: Int, context: Application, override val debug: Boolean) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    var startDisconnect : Long = -1L

    private fun connectInternally() {
        _connectionState.onNext(ConnectionState.CONNECTING)
        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            // Clearing the mark on CONNECTED makes the next drop start a fresh 10 s refusal
            // window.
            startDisconnect = -1L
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
                // Counting from READY at 500 ms, DISCONNECTING arrives at 20500 ms and
                // DISCONNECTED at 20750 ms.
                Handler(Looper.myLooper()!!).postDelayed({
                    _connectionState.onNext(ConnectionState.DISCONNECTING)
                    Handler(Looper.myLooper()!!).postDelayed({
                        _connectionState.onNext(ConnectionState.DISCONNECTED)
                    }, 250)
                }, 20000)
            }, 250)
        }, 250)
    }
    /**
     * reconnect() calls will only work once 10 seconds have passed since the first reconnect()
     * call after the last connection. It will then do the happy path
     */
    override fun reconnect() {
        // The first reconnect() after a connection stamps the time, and calls are refused until
        // 10000 ms have passed. For example, stamped at t=0, a call is refused at t=4000 and
        // accepted at t=10000.
        if (startDisconnect < 0)
            startDisconnect = System.currentTimeMillis()
        if (System.currentTimeMillis() - startDisconnect < 10000) {
            Log.i("XXX","Reconnect() - waiting 10s, doing nothing")
            return
        }
        Log.i("XXX","In reconnect()")
        connectInternally()
    }

    override fun connect(discoveredDevice: DiscoveredDevice) {
        connectInternally()
    }

}
