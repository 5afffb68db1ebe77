/*
 * Simulates a device with no radio link. Connection states are posted on the caller's Looper in
 * 250 ms steps. startRealtimeData starts a java.util.Timer that replays packets recorded in a raw
 * resource, turns each into displacements and publishes the last three as realtime data.
 * stopRealtimeData and disconnect cancel that timer. Most other members return fixed values or the
 * subjects kept by Device. The maintenance calls only log or reset the firmware update counter.
 */
package com.dalvirel.lib_ble.internal

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.ResetReason
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.config.CpDeviceConfig
import de.smartrescue.dalvirel.Displacement
import de.smartrescue.dalvirel.DisplacementValidState
import de.smartrescue.dalvirel.FilterInitState
import java.util.Timer
import java.util.TimerTask

open class DummyDeviceRaw(
    private val name: String,
    private val address: String,
    initialStateOfCharge: StateOfCharge = StateOfCharge(42, false),
    initialStateOfHealth: StateOfHealth = StateOfHealth(emptyList()),
    private val resId: Int,
    private val context: Application,
    override val debug: Boolean,
) : Device() {

    private var config: CpDeviceConfig? = null

    private var dummyTimer: Timer? = null

    override val type: Device.DeviceType = Device.DeviceType.Dummy

    private val TAG: String = javaClass.simpleName

    /**
     * Loaded on first access, which is the first run of the timer task, so constructing the device
     * reads no file.
     */
    private val dummyDisplacements: List<ByteArray> by lazy { LibHelper.readRawsFromFile(context, resId) }

    /**
     * Starts at 20, and only formatFlash and formatAndEraseFlash change it, setting it to 0.
     */
    private var _firmwareUpdates = 20

    private var _productionWeek = 28

    private var _activationWeek = 30

    /**
     * A critical voltage in the initial charge adds VoltageCriticalError to the initial defects.
     * The union drops duplicates, so that defect appears only once even if initialStateOfHealth
     * already lists it.
     */
    init {
        _stateOfCharge.onNext(initialStateOfCharge)
        val defects = ArrayList<StateOfHealth.Defect>()
        if (initialStateOfCharge.voltageCritical) {
            defects.add(StateOfHealth.Defect.VoltageCriticalError)
        }
        _stateOfHealth.onNext(StateOfHealth((defects union initialStateOfHealth.defects).toList()))
    }

    private fun startSendingDummyRealtimeData() {
        dummyTimer?.cancel()
        // Any earlier timer is cancelled first, so calling startRealtimeData twice leaves only one
        // replay scheduled. A new Timer is made because a cancelled Timer cannot schedule again.
        // The first tick comes after 500 ms, then one every 15 ms.
        dummyTimer = Timer().also { it.scheduleAtFixedRate(createDummyTimerTask(), 500L, 15L) }
    }

    override fun activationWeek(): Int = _activationWeek

    override fun address(): String = address

    override fun button() = _button

    override fun buttonCount() = _buttonCount

    override fun calibrationTemperature(): Int = 20

    override fun connect(discoveredDevice: DiscoveredDevice) {
        _connectionState.onNext(ConnectionState.CONNECTING)
        // Looper.myLooper() must not be null, so connect has to be called on a thread with a
        // Looper. CONNECTED follows after 250 ms and READY 250 ms later. Realtime data starts only
        // with startRealtimeData.
        Handler(Looper.myLooper()!!).postDelayed({
            _connectionState.onNext(ConnectionState.CONNECTED)
            Handler(Looper.myLooper()!!).postDelayed({
                _connectionState.onNext(ConnectionState.READY)
                // Publishes the milliseconds elapsed since initTime together with an interval of
                // 0.0f.
                _connectionInterval.onNext(Pair(SystemClock.elapsedRealtime() - initTime, 0.0f))
            }, 250L)
        }, 250L)
    }

    override fun connectionInterval() = _connectionInterval

    override fun connectionState() = _connectionState

    /**
     * Replays the recorded displacements in a loop as realtime data.
     */
    open fun createDummyTimerTask(): TimerTask = object : TimerTask() {

        var index = 0

        override fun run() {
            val bytes = dummyDisplacements[index]
            // Each task starts at packet 0 and wraps around: with 4 recorded packets the index
            // runs 0, 1, 2, 3, 0, and so on.
            index = (index + 1) % dummyDisplacements.size
            val displacements = handlePossiblePacketLossAndReturnDisplacements(bytes)
            for (displacement in displacements) {
                logSyntheticFeedbackIfNeeded(displacement)
            }
            // A tick that yields fewer than three displacements publishes nothing. Otherwise the
            // last one sets gotValidData and the link quality, and the last three are sent in one
            // array, oldest first.
            if (displacements.size >= 3) {
                val lastDisplacement = displacements.last()
                gotValidData = lastDisplacement.validFlag == DisplacementValidState.VALID
                // While the filter has not completed, the current recommendation is replaced by a
                // no-flow one that keeps its remaining pressures. If there is no current
                // recommendation, nothing is published.
                if (lastDisplacement.filterInit != FilterInitState.COMPLETE) {
                    val recommendation = _recommendation.value
                    if (recommendation != null) {
                        _recommendation.onNext(CpRecommendation.noFlowRec(recommendation.remainingPressures))
                    }
                }
                updateLinkQuality(lastDisplacement.disturbanceStatus!!)
                _realtimeData.onNext(
                    arrayOf(
                        CpRealtimeData.from(displacements[displacements.size - 3]),
                        CpRealtimeData.from(displacements[displacements.size - 2]),
                        CpRealtimeData.from(displacements[displacements.size - 1])
                    )
                )
            }
        }

    }

    override fun currentButtonCount(): Int? = _buttonCount.value

    override fun currentStateOfCharge(): StateOfCharge? = _stateOfCharge.value

    override fun currentStateOfHealth(): StateOfHealth? = _stateOfHealth.value

    override fun currentTemperature() = _currentTemperature

    override fun debugData() = _debugData

    override fun deepSleep() {
        Log.i(TAG, "Deep sleep")
    }

    override fun disconnect() {
        _connectionState.onNext(ConnectionState.DISCONNECTING)
        // DISCONNECTING is published at once. After 250 ms on the caller's Looper, the replay
        // timer is cancelled and then DISCONNECTED is published.
        Handler(Looper.myLooper()!!).postDelayed({
            stopSendingDummyRealtimeData()
            _connectionState.onNext(ConnectionState.DISCONNECTED)
        }, 250L)
    }

    override fun feedback() = _feedback

    override fun firmwareUpdates(): Int = _firmwareUpdates

    override fun firmwareVersion(): String = "1.0.0-dummy"

    override fun formatAndEraseFlash() {
        _firmwareUpdates = 0
        Log.i(TAG, "Flash format and erase")
    }

    override fun formatFlash() {
        _firmwareUpdates = 0
        Log.i(TAG, "Flash format")
    }

    override fun hardwareVersion(): String = "1.0.0-dummy"

    override fun identify() {
        Log.i(TAG, "Blink Blink Blink")
    }

    override fun linkQuality() = _linkQuality

    override fun logRealtimeDataOnDebug(data: ByteArray, displacements: ArrayList<Displacement>?) {
    }

    override fun manufacturerName(): String = "Dummy"

    override fun modelNumber(): String = "007"

    override fun name(): String = name

    override fun negativeAcceleration(): Int = 0

    override fun odrSampleTime(): Int = 5000

    override fun positiveAcceleration(): Int = 0

    override fun productionWeek(): Int = _productionWeek

    override fun realtimeData() = _realtimeData

    override fun recommendation() = _recommendation

    override fun reconnect() {
        Log.w(TAG, "DummyDevice:reconnect() not implemented yet")
    }

    override fun resetErrors() {
        // Clears every defect, including a VoltageCriticalError added in init, and leaves the
        // state of charge as it is.
        _stateOfHealth.onNext(StateOfHealth.good)
        Log.i(TAG, "Errors reset")
    }

    override fun resetReason(): ResetReason = ResetReason.None

    override fun serialNumber(): String = "123456789"

    override fun startFastMode() {
        Log.i(TAG, "Starting fast mode")
        // Publishes a fixed 15f here and 50f in stopFastMode, each with a time of 0L instead of an
        // elapsed time.
        _connectionInterval.onNext(Pair(0L, 15f))
    }

    override fun startRealtimeData() {
        startSendingDummyRealtimeData()
    }

    override fun stateOfCharge() = _stateOfCharge

    override fun stateOfHealth() = _stateOfHealth

    override fun stopFastMode() {
        Log.i(TAG, "Stopping fast mode")
        _connectionInterval.onNext(Pair(0L, 50f))
    }

    override fun stopRealtimeData() {
        stopSendingDummyRealtimeData()
    }

    fun stopSendingDummyRealtimeData() {
        // Leaves dummyTimer set. Cancelling a Timer that is already cancelled has no effect, so
        // later stop or start calls still work.
        dummyTimer?.cancel()
    }

}
