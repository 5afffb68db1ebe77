/*
 * Reports button state: pressed is true for any nonzero single-byte payload.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

import android.bluetooth.BluetoothDevice

interface ButtonCallback {
    fun onButtonDataUpdated(device: BluetoothDevice, pressed: Boolean)
}
