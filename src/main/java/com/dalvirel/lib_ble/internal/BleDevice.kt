/*
 * Represents one Bluetooth LE chest-compression device by wrapping a CPManager and turning its
 * GATT callbacks into the values and streams exposed through Device. connect() queues the
 * connection, and the onDevice* callbacks then publish each connection-state change.
 * Device-information callbacks fill the string fields. Health packets are parsed, used to
 * configure libDalviRel (sample time and acceleration calibration) and published as a
 * StateOfHealth. Battery packets are published as a StateOfCharge, and realtime packets re-arm a
 * 500 ms no-data watchdog before their newest three displacements are published. Order matters:
 * calibration waits until health data has supplied all four inputs, and the voltage-critical
 * defect reads the last StateOfCharge received before the health packet.
 */
package com.dalvirel.lib_ble.internal

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import android.util.Log
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.ResetReason
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.config.CpDeviceConfig
import com.dalvirel.lib_ble.config.CpSessionType
import com.dalvirel.lib_ble.internal.profile.CPManager
import com.dalvirel.lib_ble.internal.profile.CPManagerCallbacks
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.BatteryCallbackData
import de.smartrescue.dalvirel.Displacement
import de.smartrescue.dalvirel.DisplacementValidState
import de.smartrescue.dalvirel.FilterInitState
import de.smartrescue.dalvirel.PackageLostState
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * productionWeek only seeds _productionWeek; a health packet that carries a production week
 * overwrites it. That matters because the CPSv1 state of charge is calculated from whichever value
 * is current.
 */
internal class BleDevice(
    val deviceModel: DeviceModel,
    val name: String,
    val address: String,
    productionWeek: Int,
    val context: Application,
    override val debug: Boolean
) : Device(), CPManagerCallbacks {
    override val type = DeviceType.Ble
    private val TAG = "BleDevice"

    /**
     * One manager per instance; the init block registers this object as its callback receiver
     * before connect() can queue any request.
     */
    private val manager = CPManager(context)

    /**
     * These "---" strings stay until the matching device-information callback arrives. While
     * _modelNumber is still "---", it contains neither "CPS" nor "CPT", so the button-limit defect
     * can never be raised.
     */
    private var _manufacturerName = "---"
    private var _modelNumber = "---"
    private var _firmwareVersion = "---"
    private var _hardwareVersion = "---"
    private var _serialNumber = "---"
    /**
     * -1 marks "not yet received" until onBatteryDataUpdated fills it, along with _activationWeek.
     */
    private var _firmwareUpdates = -1
    private var _resetReason = ResetReason.None

    private var _productionWeek = productionWeek
    /**
     * -1 is the "unknown" marker for these three values. onHealthDataUpdated applies calibration
     * only when none of them is -1 and a current temperature exists, so a reported -1 also blocks
     * calibration.
     */
    private var _calibrationTemperature = -1
    private var _positiveAcceleration = -1
    private var _negativeAcceleration = -1
    private var _activationWeek = -1

    /**
     * Stays 0 until a health packet reports it. In that case onHealthDataUpdated still passes 0 /
     * 1_000_000 = 0 to libDalviRel.setSampleTime.
     */
    private var _odrSampleTime = 0

    /**
     * Used only through safe calls in logToFile, so a null writer turns every write into a no-op.
     */
    private var debugWriter: OutputStreamWriter? = null

    /**
     * Set by connect() and cleared by disconnect(); reconnect() can only work between those two
     * calls.
     */
    private var device: BluetoothDevice? = null

    /**
     * At most one pending deadline is kept; each replacement cancels the previous Timer and its
     * thread.
     */
    private var timerBadLinkQuality: Timer? = null

    init {
        manager.setGattCallbacks(this)
        // Runs once per instance, so the MAC address is stored as soon as the object is built,
        // even before any connection attempt.
        TelemetryUtil.storeCpxMacAddress(address)
    }

    override fun name() = name
    override fun address() = address
    override fun manufacturerName() = _manufacturerName
    override fun modelNumber() = _modelNumber
    override fun firmwareVersion() = _firmwareVersion
    override fun firmwareUpdates() = _firmwareUpdates
    override fun activationWeek() = _activationWeek
    override fun hardwareVersion() = _hardwareVersion
    override fun serialNumber() = _serialNumber
    override fun resetReason() = _resetReason
    override fun productionWeek() = _productionWeek
    override fun calibrationTemperature() = _calibrationTemperature
    override fun positiveAcceleration() = _positiveAcceleration
    override fun negativeAcceleration() = _negativeAcceleration
    override fun odrSampleTime() = _odrSampleTime
    override fun connectionInterval() = _connectionInterval
    override fun connectionState() = _connectionState
    override fun currentTemperature() = _currentTemperature
    override fun buttonCount() = _buttonCount
    override fun currentButtonCount() = _buttonCount.value
    override fun button() = _button
    override fun stateOfHealth() = _stateOfHealth
    override fun currentStateOfHealth() = _stateOfHealth.value
    override fun stateOfCharge() = _stateOfCharge
    override fun currentStateOfCharge() = _stateOfCharge.value
    override fun realtimeData() = _realtimeData
    override fun recommendation() = _recommendation
    override fun linkQuality() = _linkQuality
    override fun debugData() = _debugData
    override fun feedback() = _feedback

    override fun initSession(config: CpDeviceConfig, sessionType: CpSessionType) {
        super.initSession(config, sessionType)
    }

    /**
     * Cancelling first stops a deadline left over from an earlier subscription from reporting BAD
     * quality. A new deadline is only armed when the first realtime packet arrives.
     */
    override fun startRealtimeData() {
        timerBadLinkQuality?.cancel()
        timerBadLinkQuality = null
        manager.subscribeRealtimeData()
    }

    /**
     * Cancelling the watchdog here keeps the missing packets after an unsubscribe from being
     * reported as a bad link.
     */
    override fun stopRealtimeData() {
        timerBadLinkQuality?.cancel()
        timerBadLinkQuality = null
        manager.unsubscribeRealtimeData()
    }

    /**
     * Builds one CpDebugData per displacement, each sharing the same packet index and hex string.
     * A null list publishes nothing, while an empty list publishes an empty array.
     */
    override fun logRealtimeDataOnDebug(data: ByteArray, displacements: ArrayList<Displacement>?) {
        try {
            val packageBytes = LibHelper.hexNoBlanks(data)
            // The first byte is read unsigned, so a byte of 0xFF becomes index 255, not -1.
            val packageIndex = data[0].toUByte().toInt()

            if (displacements != null) {
                _debugData.onNext(displacements.map { displacement ->
                    val quality = _linkQuality.value?.second ?: Quality.GOOD
                    // Quality falls back to GOOD until a link quality has been published, and
                    // temperature falls back to -255 while no current temperature is known.
                    CpDebugData(
                        packageIndex,
                        packageBytes,
                        _odrSampleTime,
                        displacement.time,
                        displacement.value,
                        displacement.freq,
                        displacement.recoil,
                        displacement.depth,
                        displacement.validFlag.name,
                        displacement.filterInit.name,
                        _currentTemperature.value ?: -255,
                        _calibrationTemperature,
                        _negativeAcceleration,
                        _positiveAcceleration,
                        displacement.disturbanceStatus.name,
                        quality
                    )
                }.toTypedArray())
            }
        }
        catch (_: IOException) {
            Log.d(TAG, "Debug file: Stream already closed. Should be no issue.")
            TelemetryUtil.debug("D/$TAG: Debug file: Stream already closed. Should be no issue.")
        }
    }

    /**
     * Identification is done only by asking the peripheral to blink its LED.
     */
    override fun identify() {
        manager.blinkLed()
    }

    override fun stopFastMode() {
        manager.stopFastMode()
    }

    override fun startFastMode() {
        manager.startFastMode()
    }

    override fun resetErrors() {
        manager.resetErrors()
    }

    override fun deepSleep() {
        manager.deepSleep()
    }

    override fun formatFlash() {
        manager.formatFlash()
    }

    override fun formatAndEraseFlash() {
        manager.formatAndEraseFlash()
    }

    /**
     * The device is stored before the request is queued so that reconnect() can reuse it. The
     * request retries 3 times with 100 ms between attempts, gives up after 10 000 ms and connects
     * directly rather than with auto-connect.
     */
    override fun connect(discoveredDevice: DiscoveredDevice) {
        device = discoveredDevice.device
        if (device != null) {
            manager.connect(device!!)
                .retry(3, 100)
                .timeout(10_000)
                .useAutoConnect(false)
                .before {
                    Log.i("BLE2", "Trying to connect")
                }
                .done {
                    // A fresh LibDalviRel is created on every successful connect; reconnect() does
                    // not create one.
                    libDalviRel = createLibDalviRel()
                    Log.i("BLE2", "Successfully connected")
                }
                .fail { _, status ->
                    Log.i("BLE2", "Failed to connect. Status $status")
                }
                .enqueue()
        } else {
            Log.w(TAG, "In connect: device is null")
            TelemetryUtil.warning(TAG, "In connect: device is null")
        }
    }

    /**
     * Queues a plain connect with the request's default retry, timeout and auto-connect settings,
     * unlike the configured request in connect().
     */
    override fun reconnect() {
        if (device != null) {
            manager.connect(device!!)
                .enqueue()
        } else {
            Log.w(TAG, "In reconnect: device is null")
            TelemetryUtil.warning(TAG, "In reconnect: device is null")
        }
    }

    /**
     * Clearing device before queuing the disconnect makes a later reconnect() log a warning
     * instead of reconnecting. Cancelling the watchdog keeps the silence after the link drops from
     * being reported as BAD quality.
     */
    override fun disconnect() {
        Log.d(TAG, "Trying to disconnect")
        TelemetryUtil.debug("D/$TAG: Trying to disconnect")
        device = null
        timerBadLinkQuality?.cancel()
        timerBadLinkQuality = null
        manager.disconnect().enqueue()
    }

    /**
     * Each press or release is forwarded unchanged; the press count comes separately from health
     * packets.
     */
    override fun onButtonDataUpdated(device: BluetoothDevice, pressed: Boolean) {
        _button.onNext(pressed)
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) {
        Log.w(TAG, "BleDevice: onLinkLossOccurred()")
        TelemetryUtil.warning(TAG, "BleDevice: onLinkLossOccurred()")
    }

    /**
     * Each optional field of the parsed health packet updates its field and store only when
     * present, so absent fields keep their earlier values. After that, libDalviRel is reconfigured
     * and a fresh StateOfHealth is published on every packet.
     */
    override fun onHealthDataUpdated(device: BluetoothDevice, data: ByteArray) {
        Log.d("HEX", "Health characteristic: ${LibHelper.hexNoBlanks(data)}")
        val soh = SohParser.parse(data)
        Log.d("SOH", soh.toString())

        // Log all the values into the telemetry
        soh.calibrationTemperature?.let { temp ->
            val temperature = temp.toInt()
            TelemetryUtil.storeCpxCalibrationTemperature(temperature)
            _calibrationTemperature = temperature
        }
        soh.positiveAcceleration?.let { accel ->
            val acceleration = accel.toInt()
            TelemetryUtil.storeCpxPositiveAcceleration(acceleration)
            _positiveAcceleration = acceleration
        }
        // The reset reason is not optional here, so every health packet overwrites it.
        _resetReason = soh.resetReason
        TelemetryUtil.storeCpxResetReason(soh.resetReason.name)

        Log.d(TAG, "ODR sample time: ${soh.odrSampleTime}")
        soh.odrSampleTime?.let { time ->
            val odrSampleTime = time.toInt()
            SampleTimeStore.store(SampleTimeMode.CPX_ODR_SAMPLE_TIME, odrSampleTime)
            _odrSampleTime = odrSampleTime
        }
        // This packet's count is kept in a local so that the button-limit check below uses this
        // packet's value, even when it is null, not an earlier one.
        val buttonCount = soh.buttonCount
        buttonCount?.let { count ->
            val pressCount = count.toInt()
            SampleTimeStore.store(SampleTimeMode.CPX_BUTTON_COUNT, pressCount)
            _buttonCount.onNext(pressCount)
        }
        soh.currentTemperature?.let { temp ->
            val temperature = temp.toInt()
            SampleTimeStore.store(SampleTimeMode.CPX_CURRENT_TEMPERATURE, temperature)
            _currentTemperature.onNext(temperature)
        }
        soh.productionWeek?.let { week ->
            val productionWeek = week.toInt()
            SampleTimeStore.store(SampleTimeMode.CPX_PRODUCTION_WEEK, productionWeek)
            _productionWeek = productionWeek
        }
        soh.negativeAcceleration?.let { accel ->
            val acceleration = accel.toInt()
            SampleTimeStore.store(SampleTimeMode.CPX_NEGATIVE_ACCELERATION, acceleration)
            _negativeAcceleration = acceleration
        }

        soh.connectionInterval?.let { interval ->
            val timeSinceResetMs = (SystemClock.elapsedRealtime() - resetTime)
            val connectionInterval = interval.toFloat()
            _connectionInterval.onNext(Pair(timeSinceResetMs, connectionInterval))
            TelemetryUtil.storeCpxConnectionInterval(connectionInterval)
            Log.d(TAG, "Connection interval from peripheral: $connectionInterval ms")
            TelemetryUtil.debug("D/$TAG: Connection interval from peripheral: $connectionInterval ms")
        }

        // Example: a reported 2500 becomes 2500 / 1_000_000 = 0.0025 before it is handed to
        // setSampleTime.
        val odrSampleTime = _odrSampleTime.toFloat() / 1_000_000f
        Log.d(TAG, "Setting ODR sample time for LibDalviRel to $odrSampleTime")
        TelemetryUtil.debug("D/$TAG: Setting ODR sample time for LibDalviRel to $odrSampleTime")
        // setSampleTime is called on every health packet, even when the ODR value is unchanged or
        // was never reported; its failure is reflected below as LibCpOdrNotSet.
        val success = libDalviRel.setSampleTime(odrSampleTime)
        if (!success) {
            val string = "OdrSampleTime could not be applied. Possibly out of range. Value was: $odrSampleTime"
            Log.w(TAG, string)
            TelemetryUtil.warning(TAG, string)
        }

        // null means calibration was not attempted, which is kept distinct from false; only a
        // false result adds LibCpCalibrationNotSet.
        var calibrationSuccess: Boolean? = null
        if (_currentTemperature.value != null && _calibrationTemperature != -1 && _negativeAcceleration != -1 && _positiveAcceleration != -1) {
            val string = "Setting calibration values to: ${_currentTemperature.value}, ${_calibrationTemperature}, ${_negativeAcceleration}, ${_positiveAcceleration}"
            Log.d(TAG, string)
            TelemetryUtil.debug("D/$TAG: $string")
            calibrationSuccess = libDalviRel.setAccelerationCalibartion(_negativeAcceleration.toFloat(), _positiveAcceleration.toFloat(), _calibrationTemperature.toFloat(), _currentTemperature.value!!)
            if (calibrationSuccess == false) {
                val string = "Calibration values could not be applied. Possibly out of range."
                Log.w(TAG, string)
                TelemetryUtil.warning(TAG, string)
            }
        } else {
            val string = "Not all calibration values are set. Values are: ${_currentTemperature.value}, ${_calibrationTemperature}, ${_negativeAcceleration}, ${_positiveAcceleration}"
            Log.w(TAG, string)
            TelemetryUtil.debug("W/$TAG: $string")
        }

        // The defect list starts from the parser's defects and adds the ones detected locally, so
        // a defect appears only while its cause holds in the current packet.
        val defects = soh.health.defects.toMutableList()
        if (!success) defects.add(StateOfHealth.Defect.LibCpOdrNotSet)
        if (calibrationSuccess == false) defects.add(StateOfHealth.Defect.LibCpCalibrationNotSet)
        // An unknown button count is treated as the limit being reached.
        if (((buttonCount == null || buttonCount > 20000) && _modelNumber.contains("CPS")) || ((buttonCount == null || buttonCount > 2000000) && _modelNumber.contains("CPT"))) {
            defects.add(StateOfHealth.Defect.MaxButtonPressesReached)
        }
        // Reads the last StateOfCharge from onBatteryDataUpdated; if no battery packet has arrived
        // yet, no voltage defect is added.
        _stateOfCharge.value?.let { charge ->
            if(charge.voltageCritical) defects.add(StateOfHealth.Defect.VoltageCriticalError)
        }
        _stateOfHealth.onNext(StateOfHealth(defects))
    }

    /**
     * Returning false leaves the standard battery-level notifications off, so battery information
     * arrives only through onBatteryDataUpdated.
     */
    override fun shouldEnableBatteryLevelNotifications(device: BluetoothDevice): Boolean {
        return false
    }

    override fun onBatteryValueReceived(device: BluetoothDevice, batteryValue: Int) {
        // Do nothing. There's another callback for the Battery characteristic that gives us more info.
    }

    /**
     * The charge formula is chosen by model: CPTv1 uses the voltage alone, while CPSv1 combines
     * the current production week with the packet's activation week, active minutes and
     * firmware-update count. Any other model gets the fixed value 101.
     */
    override fun onBatteryDataUpdated(device: BluetoothDevice, callbackData: BatteryCallbackData) {
        val soc = when (deviceModel) {
            DeviceModel.CPTv1 -> LibHelper.calculateCptSoc(callbackData.voltage)
            DeviceModel.CPSv1 -> LibHelper.calculateCpsSoc(_productionWeek, callbackData.activationWeek, callbackData.activeMinutes, callbackData.firmwareUpdates)
            else -> 101
        }
        // Stored before publishing, so a receiver of the new StateOfCharge that queries
        // firmwareUpdates() or activationWeek() already sees this packet's values.
        _firmwareUpdates = callbackData.firmwareUpdates
        _activationWeek = callbackData.activationWeek
        TelemetryUtil.storeCpxStateOfCharge(soc)
        TelemetryUtil.storeCpxVoltageCritical(callbackData.voltageCritical)
        TelemetryUtil.storeCpxFirmwareUpdates(callbackData.firmwareUpdates)
        _stateOfCharge.onNext(StateOfCharge(soc, callbackData.voltageCritical))
    }

    override fun onManufacturerNameDataUpdated(device: BluetoothDevice, data: String) {
        _manufacturerName = data
    }

    override fun onModelNumberDataUpdated(device: BluetoothDevice, data: String) {
        _modelNumber = data
    }

    override fun onFirmwareRevisionDataUpdated(device: BluetoothDevice, data: String) {
        _firmwareVersion = data
    }

    override fun onHardwareRevisionDataUpdated(device: BluetoothDevice, data: String) {
        _hardwareVersion = data
    }

    override fun onBonded(device: BluetoothDevice) {
        Log.d("BLE", "onBonded()")
        TelemetryUtil.debug("D/BLE: onBonded()")

    }

    override fun onBondingRequired(device: BluetoothDevice) {
        Log.d("BLE", "onBondingRequired()")
        TelemetryUtil.debug("D/BLE: onBondingRequired()")
    }

    override fun onBondingFailed(device: BluetoothDevice) {
        Log.d("BLE", "onBondingFailed()")
        TelemetryUtil.debug("D/BLE: onBondingFailed()")
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Log.d("BLE", "onDeviceConnecting()")
        TelemetryUtil.debug("D/BLE: onDeviceConnecting()")
        _connectionState.onNext(ConnectionState.CONNECTING)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Log.d("BLE", "onDeviceConnected()")
        TelemetryUtil.debug("D/BLE: onDeviceConnected()")
        // The serial number is taken from the peripheral's Bluetooth address, not read from a
        // characteristic.
        _serialNumber = device.address
        _connectionState.onNext(ConnectionState.CONNECTED)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Log.d("BLE", "onDeviceDisconnecting()")
        TelemetryUtil.debug("D/BLE: onDeviceDisconnecting()")
        _connectionState.onNext(ConnectionState.DISCONNECTING)
    }

    override fun onDeviceDisconnected(device: BluetoothDevice) {
        Log.d("BLE", "onDeviceDisconnected()")
        TelemetryUtil.debug("D/BLE: onDeviceDisconnected()")
        _connectionState.onNext(ConnectionState.DISCONNECTED)
    }

    /**
     * READY follows CONNECTED as a separate state; receivers that need a usable link should wait
     * for READY.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        Log.d("BLE", "onDeviceReady()")
        TelemetryUtil.debug("D/BLE: onDeviceReady()")
        _connectionState.onNext(ConnectionState.READY)
    }

    /**
     * Errors are only logged, so connection state and published values stay as they were.
     */
    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
        val string = "BleDevice::onError: errorCode: $errorCode, message: $message"
        Log.w(TAG, string)
        TelemetryUtil.warning(TAG, string)
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {
        Log.w(TAG, "BleDevice: onDeviceNotSupported()")
        TelemetryUtil.warning(TAG, "BleDevice: onDeviceNotSupported()")
    }

    override fun onLedDataUpdated(device: BluetoothDevice, isOn: Boolean) {
        val string = "LED is now: ${isOn.toString()}"
        Log.d("BLE", string)
        TelemetryUtil.debug("D/BLE: $string")
    }

    /**
     * Every packet first pushes the 500 ms no-data deadline forward, so the BAD-quality path only
     * fires after a real gap. The second byte is compared as a signed byte: any value above 1 up
     * to 127 logs a sample-loss warning.
     */
    override fun onRealtimeDataUpdated(device: BluetoothDevice, data: ByteArray) {
        scheduleDeadlineForBadLinkQuality()
        if(data[1] > 1) {
            val string = "Loss of MEMS sample was detected. Package was: 0x " + LibHelper.hex(data)
            Log.w("BLE", string)
            TelemetryUtil.warning("BLE", string)
        }

        // The returned list feeds both the per-displacement synthetic-feedback logging and the
        // publication of the newest three entries below.
        val displacements = handlePossiblePacketLossAndReturnDisplacements(data)
        for (d in displacements) {
            logSyntheticFeedbackIfNeeded(d)
        }

        // We want to take the last three displacement entries. If we have less then 3, nothing is
        // published and _realtimeData keeps its previous values.
        if (displacements.size >= 3) {
            val last = displacements.last()

            // gotValidData follows only the newest displacement, and it is updated only when at
            // least three displacements arrived.
            gotValidData = last.validFlag == DisplacementValidState.VALID

            // If the filter initialisation of the last value is not complete, we set the recommendation to NoFlow
            if (last.filterInit != FilterInitState.COMPLETE) {
                // The remaining-pressure count is kept and only the recommendation switches to
                // no-flow; if nothing has been published yet, no recommendation is created.
                _recommendation.value?.let {
                    _recommendation.onNext(CpRecommendation.noFlowRec(it.remainingPressures))
                }
            }

            // Link quality is judged from the newest displacement's disturbance status alone.
            updateLinkQuality(last.disturbanceStatus)

            // Ordered oldest to newest, taking the three newest entries.
            val lastThree = arrayOf(
                CpRealtimeData
                    .from(displacements[displacements.size - 3]),
                CpRealtimeData
                    .from(displacements[displacements.size - 2]),
                CpRealtimeData
                    .from(displacements[displacements.size - 1])
            )
            _realtimeData.onNext(lastThree)
        }
    }

    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
        Log.d("BLE", "onServicesDiscovered()")
        TelemetryUtil.debug("D/BLE: onServicesDiscovered()")
    }

    /**
     * Writes CSV rows from the first three displacements, not the newest three used in
     * onRealtimeDataUpdated. The first row carries the packet hex and index, and the next two
     * leave those columns empty. Values use twelve decimals with Locale.US, so the decimal
     * separator is always a point.
     */
    private fun logToFile(packet: ByteArray, displacements: ArrayList<Displacement>?) {
        try {
            val packetBytes = LibHelper.hexNoBlanks(packet)
            val packetIndex = packet[0].toUByte().toInt()

            if (displacements != null && displacements.size >= 3) {
                val displacement1 = displacements[0]
                val displacement2 = displacements[1]
                val displacement3 = displacements[2]
                debugWriter?.write(
                    "${packetBytes},${packetIndex},${displacement1.time},${
                        String.format(
                            Locale.US,
                            "%.12f",
                            displacement1.value
                        )
                    },${displacement1.freq},${displacement1.recoil},${displacement1.depth},${displacement1.validFlag.name},${displacement1.filterInit.name}\n"
                )
                debugWriter?.write(
                    ",,${displacement2.time},${
                        String.format(
                            Locale.US,
                            "%.12f",
                            displacement2.value
                        )
                    },${displacement2.freq},${displacement2.recoil},${displacement2.depth},${displacement2.validFlag.name},${displacement2.filterInit.name}\n"
                )
                debugWriter?.write(
                    ",,${displacement3.time},${
                        String.format(
                            Locale.US,
                            "%.12f",
                            displacement3.value
                        )
                    },${displacement3.freq},${displacement3.recoil},${displacement3.depth},${displacement3.validFlag.name},${displacement3.filterInit.name}\n"
                )
            } else {
                // Eight commas give nine columns, matching the nine fields of a full first row
                // (hex, index, time, value, freq, recoil, depth, valid flag, filter init).
                debugWriter?.write("${packetBytes},,,,,,,,\n")
            }
        } catch (_: IOException) {
            Log.d(TAG, "Debug file: Stream already closed. Should be no issue.")
            TelemetryUtil.debug("D/$TAG: Debug file: Stream already closed. Should be no issue.")
        }
    }

    // Reports a bad link quality when no realtime data arrives within 500 ms.
    private fun scheduleDeadlineForBadLinkQuality() {
        // Cancelling first keeps exactly one deadline pending, so the BAD report fires at most
        // once per gap in the data.
        timerBadLinkQuality?.cancel()
        val timerBadLinkQuality = Timer()
        this.timerBadLinkQuality = timerBadLinkQuality
        // The block runs on the Timer's own thread, not the callback thread. On expiry it marks
        // the disturbance as NO_DATA, publishes BAD with the time since resetTime, and resets both
        // signal processing and the link-quality helper, so stale state does not carry over once
        // data resumes.
        timerBadLinkQuality.schedule(500) {
            Log.w("BLE", "Received no data for more then 500 ms")
            TelemetryUtil.warning("BLE", "Received no data for more then 500 ms")
            val timePassed = SystemClock.elapsedRealtime() - resetTime
            logSyntheticFeedbackForNoData()
            lastDisturbanceStatus = PackageLostState.NO_DATA
            _linkQuality.onNext(Pair(timePassed, Quality.BAD))
            libDalviRel.resetSignalProcessing()
            linkQualityHelper.reset()
        }
    }
}
