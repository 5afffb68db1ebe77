package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import ac.b_2
import android.bluetooth.BluetoothDevice
import bc.a_2

abstract class ManufacturerNameDataCallback : b_2, ManufacturerNameCallback {
    /**
     * Only a non-null string from data.c() reaches onManufacturerNameDataUpdated. A null data.c or
     * a null result goes to onInvalidDataReceived instead.
     */
    override fun onDataReceived(device: BluetoothDevice, data: a_2) {
        if (data.c == null) {
            onInvalidDataReceived(device, data)
        } else {
            data.c()?.let {
                onManufacturerNameDataUpdated(device, it)
            } ?: onInvalidDataReceived(device, data)
        }
    }

    open fun onInvalidDataReceived(device: BluetoothDevice, data: a_2) {
        // Override to handle invalid data.
    }
}
