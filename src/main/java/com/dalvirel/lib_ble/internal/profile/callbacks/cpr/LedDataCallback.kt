package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import no.nordicsemi.android.ble.callback.DataReceivedCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import no.nordicsemi.android.ble.data.Data

/**
 * Subclasses must implement onDataSent as well as onLedDataUpdated.
 */
abstract class LedDataCallback : DataReceivedCallback, LedCallback {

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        Log.d("BLE", "LedDataCallback::onDataReceived() - Data size = ${data.size()}")

        // Check if data is null
        if (data.value == null) {
            // A null payload is reported with an empty holder, not the original one.
            onInvalidDataReceived(device, Data())
            return
        }

        // Check data length
        val dataSize = data.size()

        // Validate
        if (dataSize != 1) {
            onInvalidDataReceived(device, data)
            return
        }

        val byteData = data.getByte(0)

        // Debug print
        Log.i("BLE", "Battery Level received: $byteData%")

        // Validate
        if (byteData == null) {
            // A null byte is reported as invalid rather than read as off.
            onInvalidDataReceived(device, data)
        } else {

            // Only zero means off; any other byte value, negative ones included, means on.
            if (byteData == 0.toByte()) {
                onLedDataUpdated(device, false)
            } else {
                onLedDataUpdated(device, true)
            }

        }
    }

    /**
     * Called when data has been sent
     *
     * @param device Device the data was sent to
     * @param data   The sent data
     */
    abstract fun onDataSent(device: BluetoothDevice, data: Data)

    /**
     * Called in case of invalid data received
     *
     * @param device Device where the data is read from
     * @param data   The read data
     */
    open fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
    }
}
