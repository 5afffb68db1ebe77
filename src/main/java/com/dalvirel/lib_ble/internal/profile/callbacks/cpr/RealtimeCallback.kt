/*
 * Receives raw realtime payloads, forwarded by RealtimeDataCallback only at exactly 20 bytes.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import android.bluetooth.BluetoothDevice

interface RealtimeCallback {
    fun onRealtimeDataUpdated(device: BluetoothDevice, value: ByteArray)
}
