package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import callback.DataCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import data.ByteArrayHolder

abstract class HealthDataCallback : DataCallback, HealthCallback {

    /**
     * Only the length is checked here; no fields are decoded before forwarding.
     */
    override fun onDataReceived(device: BluetoothDevice, data: ByteArrayHolder) {
        Log.d("BLE", "HealthDataCallback::onDataReceived() - Data size = " + data.size())
        Log.d("BLE", "HealthDataCallback::onDataReceived() - Data = $data")

        // Get data bytes
        val dataValue = data.value

        // Check if data is null
        if (dataValue == null) {
            Log.w("BLE", "HealthDataCallback::onDataReceived() - Data is null")
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, ByteArrayHolder())
            return
        }

        // Check data length
        if (data.size() != 20) {
            // Log warning and return error
            Log.w("BLE", "HealthDataCallback::onDataReceived() - Data has invalid length expected 20 got " + data.size())
            // Longer and shorter payloads are rejected alike; only exactly 20 bytes pass.
            onInvalidDataReceived(device, data)

            // Return
            return
        }

        // Invoke callback
        onHealthDataUpdated(device, dataValue)
    }

    /**
     * Called in case of invalid data received
     *
     * @param device    Device where the data is read from
     * @param data      The read data
     */
    open fun onInvalidDataReceived(device: BluetoothDevice, data: ByteArrayHolder) {
    }
}
