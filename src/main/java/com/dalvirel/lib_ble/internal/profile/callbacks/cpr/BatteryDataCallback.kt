package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import no.nordicsemi.android.ble.callback.DataReceivedCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import no.nordicsemi.android.ble.data.Data

import com.dalvirel.lib_ble.internal.LibHelper

/**
 * Subclasses implement onBatteryDataUpdated; rejected payloads go to onInvalidDataReceived
 * instead.
 */
abstract class BatteryDataCallback : DataReceivedCallback, BatteryCallback {

    /**
     * Bit 15 of the bytes 6/5 value is the critical flag and the low 15 bits are the voltage, e.g.
     * 0x8F3C gives voltage 3900 with critical true.
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        Log.d("BLE", "BatteryDataCallback::onDataReceived() - Data size = " + data.size())
        Log.d("BLE", "BatteryDataCallback::onDataReceived() - Data = $data")

        // Get data bytes
        val dataValue = data.value

        // Check if data is null
        if (dataValue == null) {
            Log.w("BLE", "BatteryDataCallback::onDataReceived() - Data is null")
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, Data())
            return
        }

        // Check data length
        if (data.size() < 13) {
            // Log warning and return error
            Log.w("BLE", "BatteryDataCallback::onDataReceived() - Data has invalid length")
            // Payloads shorter than 13 bytes are rejected; longer ones pass, and only bytes 0 to 6
            // are decoded.
            onInvalidDataReceived(device, data)

            // Return
            return
        }

        // Activation week (bytes 1 and 0)
        val activationWeek = LibHelper.toInt(data.getByte(1)!!, data.getByte(0)!!)
        // Active minutes (bytes 3 and 2)
        val activeMinutes = LibHelper.toInt(data.getByte(3)!!, data.getByte(2)!!)
        // Firmware updates, unsigned (byte 4)
        val firmwareUpdates = data.getByte(4)!!.toUByte().toInt()
        // Voltage in the low 15 bits, critical flag in bit 15 (bytes 6 and 5)
        val voltageWithCriticalFlag = LibHelper.toInt(data.getByte(6)!!, data.getByte(5)!!)

        // Invoke callback
        onBatteryDataUpdated(
            device,
            BatteryCallbackData(
                voltageWithCriticalFlag and 0x7FFF,
                voltageWithCriticalFlag and 0x8000 > 0,
                activationWeek,
                activeMinutes,
                firmwareUpdates
            )
        )
    }

    /**
     * Called in case of invalid data received
     *
     * @param device    Device where the data is read from
     * @param data      The read data
     */
    open fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
    }
}
