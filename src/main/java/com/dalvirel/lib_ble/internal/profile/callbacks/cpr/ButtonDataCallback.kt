package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import no.nordicsemi.android.ble.callback.DataReceivedCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import no.nordicsemi.android.ble.data.Data

/**
 * Subclasses implement onButtonDataUpdated; rejected payloads go to onInvalidDataReceived.
 */
abstract class ButtonDataCallback : DataReceivedCallback, ButtonCallback {

    /**
     * Needs exactly one byte; a parsed value above zero means pressed, zero or below means
     * released.
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        Log.d("BLE", "ButtonDataCallback::onDataReceived() - Data size = " + data.size())

        // Get data bytes
        val dataValue = data.value

        // Check if data is null
        if (dataValue == null) {
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, Data())
            return
        }

        // Check data length
        val length = data.size()

        // Validate
        if (length != 1) {
            onInvalidDataReceived(device, data)
            return
        }

        // Parse data
        val intValue = data.getIntValue(Data.FORMAT_UINT8, 0)

        // Validate
        if (intValue == null) {
            // A failed parse is reported as invalid, never treated as released.
            onInvalidDataReceived(device, data)
            return
        }

        // Invoke onButtonDataUpdated
        onButtonDataUpdated(device, intValue > 0)
    }

    /**
     * Called in case of invalid data received
     *
     * @param device Device where the data is read from
     * @param data   The read data
     */
    open fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
    }
}
