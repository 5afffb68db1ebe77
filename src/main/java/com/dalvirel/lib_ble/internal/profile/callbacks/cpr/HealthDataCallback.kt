package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import no.nordicsemi.android.ble.callback.DataReceivedCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import no.nordicsemi.android.ble.data.Data

abstract class HealthDataCallback : DataReceivedCallback, HealthCallback {

    /**
     * Only the length is checked here; no fields are decoded before forwarding.
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        Log.d("BLE", "HealthDataCallback::onDataReceived() - Data size = " + data.size())
        Log.d("BLE", "HealthDataCallback::onDataReceived() - Data = $data")

        // Get data bytes
        val dataValue = data.value

        // Check if data is null
        if (dataValue == null) {
            Log.w("BLE", "HealthDataCallback::onDataReceived() - Data is null")
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, Data())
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
    open fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
    }
}
