/*
 * Varies the connection interval reported by the dummy device: connect reports 120f. Fast mode
 * reports 15f after 2 s and then cycles through nine fixed values every 5 s on a timer. Stopping
 * fast mode ends the cycle and reports 150f after 500 ms. Each report pairs its value with the
 * milliseconds since resetTime.
 */
package com.dalvirel.lib_ble.internal

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import java.util.Timer
import java.util.TimerTask

class DummyDeviceWithChangingConnectionInterval(
    name: String,
    address: String,
    soc: StateOfCharge,
    soh: StateOfHealth,
    resId: Int,
    context: Application,
    override val debug: Boolean,
) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    private var intervalIdx = 0
    private var intervalTimer: Timer? = null
    private var fastModeRequested = false

    private val TAG = "DummyDeviceWithChangingConnectionInterval"

    private val intervals = arrayOf(
        11f, 22f, 33f, 44f, 55f, 66f, 77f, 88f, 99f,
    )

    private fun setConnectionInterval(f: Float) {
        _connectionInterval.onNext(Pair(SystemClock.elapsedRealtime() - resetTime, f))
    }

    /**
     * The index goes back to 0 on every call, but a timer is created only when none exists, so a
     * second start while cycling keeps the running task. The first value comes 5 s after the 15f,
     * and the nine values repeat every 45 s.
     */
    private fun startFakeConnectionIntervals() {
        val task = object : TimerTask() {
            override fun run() {
                setConnectionInterval(intervals[intervalIdx])
                intervalIdx = (intervalIdx + 1) % intervals.size
            }
        }
        intervalIdx = 0
        if (intervalTimer == null)
            Timer().also { intervalTimer = it }.scheduleAtFixedRate(task, 5000L, 5000L)
    }

    private fun stopFakeConnectionIntervals() {
        intervalTimer?.cancel()
        intervalTimer?.purge()
        intervalTimer = null
    }

    /**
     * 120f is published right away, before the base class's delayed READY, which publishes 0.0f
     * about 500 ms later.
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
        super.connect(discoveredDevice)
        setConnectionInterval(120f)
    }

    override fun startFastMode() {
        Log.i(TAG, "Starting fast mode")
        fastModeRequested = true
        // If stopFastMode is called within the 2 s, fastModeRequested becomes false and this
        // delayed step does nothing.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!fastModeRequested) return@postDelayed
            setConnectionInterval(15f)
            startFakeConnectionIntervals()
        }, 2000L)
    }

    override fun stopFastMode() {
        Log.i(TAG, "Stopping fast mode")
        fastModeRequested = false
        Handler(Looper.myLooper()!!).postDelayed({
            stopFakeConnectionIntervals()
            setConnectionInterval(150f)
        }, 500L)
    }

}
