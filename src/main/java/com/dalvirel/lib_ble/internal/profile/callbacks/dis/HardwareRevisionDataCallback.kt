package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import ac.b_2
import android.bluetooth.BluetoothDevice
import bc.a_2

abstract class HardwareRevisionDataCallback : b_2, HardwareRevisionCallback {
    /**
     * Only a non-null string from data.c() reaches onHardwareRevisionDataUpdated. A null data.c or
     * a null result goes to onInvalidDataReceived instead.
     */
    override fun onDataReceived(device: BluetoothDevice, data: a_2) {
        if (data.c == null) {
            onInvalidDataReceived(device, data)
        } else {
            data.c()?.let {
                onHardwareRevisionDataUpdated(device, it)
            } ?: onInvalidDataReceived(device, data)
        }
    }

    open fun onInvalidDataReceived(device: BluetoothDevice, data: a_2) {
        // Override to handle invalid data.
    }
}
