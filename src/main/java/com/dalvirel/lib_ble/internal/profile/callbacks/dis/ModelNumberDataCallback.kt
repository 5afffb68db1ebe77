package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import ac.b_2
import android.bluetooth.BluetoothDevice
import bc.a_2

abstract class ModelNumberDataCallback : b_2, ModelNumberCallback {
    /**
     * Only a non-null string from data.c() reaches onModelNumberDataUpdated. A null data.c or a
     * null result goes to onInvalidDataReceived instead.
     */
    override fun onDataReceived(device: BluetoothDevice, data: a_2) {
        if (data.c == null) {
            onInvalidDataReceived(device, data)
        } else {
            data.c()?.let {
                onModelNumberDataUpdated(device, it)
            } ?: onInvalidDataReceived(device, data)
        }
    }

    open fun onInvalidDataReceived(device: BluetoothDevice, data: a_2) {
        // Override to handle invalid data.
    }
}
