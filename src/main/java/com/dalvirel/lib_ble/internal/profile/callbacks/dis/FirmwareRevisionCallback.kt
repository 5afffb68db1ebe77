/*
 * Callback that reports a Bluetooth device's firmware revision as a string.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import android.bluetooth.BluetoothDevice

interface FirmwareRevisionCallback {
    fun onFirmwareRevisionDataUpdated(
        device: BluetoothDevice,
        firmwareRevision: String
    )
}
