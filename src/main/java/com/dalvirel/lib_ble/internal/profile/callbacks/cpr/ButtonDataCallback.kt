package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import callback.DataCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import data.ByteArrayHolder

/**
 * Subclasses implement onButtonDataUpdated; rejected payloads go to onInvalidDataReceived.
 */
abstract class ButtonDataCallback : DataCallback, ButtonCallback {

    /**
     * Needs exactly one byte; a parsed value above zero means pressed, zero or below means
     * released.
     */
    override fun onDataReceived(device: BluetoothDevice, data: ByteArrayHolder) {
        Log.d("BLE", "ButtonDataCallback::onDataReceived() - Data size = " + data.size())

        // Get data bytes
        val dataValue = data.value

        // Check if data is null
        if (dataValue == null) {
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, ByteArrayHolder())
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
        val intValue = data.getInt(17)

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
    open fun onInvalidDataReceived(device: BluetoothDevice, data: ByteArrayHolder) {
    }
}
