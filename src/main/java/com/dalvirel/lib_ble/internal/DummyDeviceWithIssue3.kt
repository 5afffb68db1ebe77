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
 * This device stays ready for 30 seconds, then drops the connection and never reconnects.
 */
class DummyDeviceWithIssue3(name: String, address: String, soc: StateOfCharge, soh: StateOfHealth, resId: Int, context: Application, override val debug: Boolean) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    /**
     * If we need to reconnect we're screwed
     */
    override fun reconnect() {
        Log.i("XXX","Reconnect() - doing nothing")
        // won't ever do anything here
    }


    /**
     * Steps through connected and ready, then after 30 seconds into disconnecting and disconnected
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
        _connectionState.onNext(ConnectionState.CONNECTING)

        // connect() needs a Looper on the calling thread, or myLooper()!! throws. The posted
        // callbacks run on that same Looper, so the nested handlers reuse it.
        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
                // This delay counts from READY at 500 ms, so DISCONNECTING comes at 30500 ms and
                // DISCONNECTED at 30750 ms after connect().
                Handler(Looper.myLooper()!!).postDelayed({
                    _connectionState.onNext(ConnectionState.DISCONNECTING)
                    Handler(Looper.myLooper()!!).postDelayed({
                        _connectionState.onNext(ConnectionState.DISCONNECTED)
                        // no more state changes
                    }, 250)
                }, 30000)
            }, 250)
        }, 250)
    }

}
