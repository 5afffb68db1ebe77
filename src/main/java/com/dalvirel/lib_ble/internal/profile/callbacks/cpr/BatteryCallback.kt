/*
 * Delivers battery values that BatteryDataCallback decodes from payloads of at least 13 bytes.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import android.bluetooth.BluetoothDevice

interface BatteryCallback {
    fun onBatteryDataUpdated(device: BluetoothDevice, data: BatteryCallbackData)
}
