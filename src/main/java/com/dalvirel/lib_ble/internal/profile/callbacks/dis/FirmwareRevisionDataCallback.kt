package com.dalvirel.lib_ble.internal.profile.callbacks.dis

import no.nordicsemi.android.ble.callback.DataReceivedCallback
import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.data.Data

abstract class FirmwareRevisionDataCallback : DataReceivedCallback, FirmwareRevisionCallback {
    /**
     * Only a non-null string from data.getStringValue(0) reaches onFirmwareRevisionDataUpdated. A null data.value or
     * a null result goes to onInvalidDataReceived instead.
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        if (data.value == null) {
            onInvalidDataReceived(device, data)
        } else {
            data.getStringValue(0)?.let {
                onFirmwareRevisionDataUpdated(device, it)
            } ?: onInvalidDataReceived(device, data)
        }
    }

    open fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        // Override to handle invalid data.
    }
}
