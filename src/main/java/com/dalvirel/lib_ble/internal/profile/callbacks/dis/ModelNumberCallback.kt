/*
 * Callback that reports a Bluetooth device's model number as a string.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import android.bluetooth.BluetoothDevice

interface ModelNumberCallback {
    fun onModelNumberDataUpdated(
        device: BluetoothDevice,
        modelNumber: String
    )
}
