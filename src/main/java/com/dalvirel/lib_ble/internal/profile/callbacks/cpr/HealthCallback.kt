/*
 * Receives raw health payloads, forwarded by HealthDataCallback only when exactly 20 bytes.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import android.bluetooth.BluetoothDevice

interface HealthCallback {
    fun onHealthDataUpdated(device: BluetoothDevice, value: ByteArray)
}
