/*
 * Maps each supported device model to its integer identifier.
 */
package com.dalvirel.lib_ble

enum class DeviceModel(val id: Int) {
    Unknown(0x00),
    CPTv1(0x01),
    CPSv1(0x02);
}
