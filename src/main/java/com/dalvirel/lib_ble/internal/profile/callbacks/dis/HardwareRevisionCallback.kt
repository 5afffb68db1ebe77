/*
 * Callback that reports a Bluetooth device's hardware revision as a string.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import android.bluetooth.BluetoothDevice

interface HardwareRevisionCallback {
    fun onHardwareRevisionDataUpdated(
        device: BluetoothDevice,
        hardwareRevision: String
    )
}
