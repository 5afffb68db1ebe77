package com.dalvirel.lib_ui

import com.dalvirel.lib_ble.Device

enum class SessionConnectionType(val value: String, val label: String) {
    DUMMY("dummy", "Dummy"),
    BLE("ble","Bluetooth LE");

    companion object {
        /**
         * Keyed by value, so fromString matches "dummy" or "ble" exactly and returns null for any
         * other string.
         */
        private val map = values().associateBy(SessionConnectionType::value)
        fun fromString(type: String) = map[type]
        fun fromDevice(device: Device): SessionConnectionType  {
            // The when has no else branch, so adding a DeviceType breaks compilation until it is
            // mapped here.
            return when(device.type) {
                Device.DeviceType.Dummy -> DUMMY
                Device.DeviceType.Ble -> BLE
            }
        }
    }
}
