package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import no.nordicsemi.android.ble.callback.DataReceivedCallback

import android.bluetooth.BluetoothDevice
import android.util.Log

import no.nordicsemi.android.ble.data.Data

import com.dalvirel.lib_ble.internal.LibHelper

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Subclasses get accepted payloads through onRealtimeDataUpdated and rejected ones through
 * onInvalidDataReceived.
 */
abstract class RealtimeDataCallback : DataReceivedCallback, RealtimeCallback {

    /**
     * Exactly 20 bytes are required; the payload is forwarded without decoding.
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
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
        if (length != 20) {
            // Longer and shorter payloads are rejected alike.
            onInvalidDataReceived(device, data)
            return
        }

        // Check if dataValue is null
        if (dataValue == null) {
            Log.w("RealtimeDataCallback", "data.value is null")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/RealtimeDataCallback: data.value is null")
                FirebaseCrashlytics.getInstance().recordException(Exception("data.value is null"))
            }
        } else {
            // The byte array is valid, proceed with processing
            onRealtimeDataUpdated(device, dataValue)
        }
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
