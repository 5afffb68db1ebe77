/*
 * Callback that reports a Bluetooth device's manufacturer name as a string.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import android.bluetooth.BluetoothDevice

interface ManufacturerNameCallback {
    fun onManufacturerNameDataUpdated(
        device: BluetoothDevice,
        manufacturerName: String
    )
}
