package com.dalvirel.lib_ble.internal

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The device values and log lines BleDevice reports to the crash log: each value as a custom key, so a
 * crash report shows the connected device. Skipped in unit tests, which have no crash log.
 */
object TelemetryUtil {
    fun storeCpxMacAddress(address: String) = store("cpx_mac_address", address)

    fun storeCpxCalibrationTemperature(temperature: Int) = store("cpx_calibration_temperature", temperature)

    fun storeCpxPositiveAcceleration(acceleration: Int) = store("cpx_positive_acceleration", acceleration)

    fun storeCpxResetReason(reason: String) = store("cpx_reset_reason", reason)

    fun storeCpxConnectionInterval(interval: Float) = store("cpx_connection_interval", interval)

    fun storeCpxStateOfCharge(soc: Int) = store("cpx_state_of_charge", soc)

    fun storeCpxVoltageCritical(critical: Boolean) = store("cpx_voltage_critical", critical)

    fun storeCpxFirmwareUpdates(updates: Int) = store("cpx_firmware_updates", updates)

    /** The message carries its own level and tag, e.g. "D/BLE: onBonded()". */
    fun debug(message: String) {
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log(message)
    }

    fun warning(tag: String, message: String) {
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("W/$tag: $message")
    }

    internal fun store(key: String, value: Any) {
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().setCustomKey(key, value.toString())
    }
}
