/*
 * Reports LED state: on is false only for a single zero byte.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import android.bluetooth.BluetoothDevice

interface LedCallback {
    fun onLedDataUpdated(device: BluetoothDevice, on: Boolean)
}
