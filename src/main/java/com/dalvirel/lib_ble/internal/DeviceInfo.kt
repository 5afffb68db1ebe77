/*
 * Immutable value that bundles a device's model, charge state, production week, advertising mode
 * and health flag.
 */
package com.dalvirel.lib_ble.internal

import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.StateOfCharge

data class DeviceInfo(
    val model: DeviceModel,
    val stateOfCharge: StateOfCharge,
    val productionWeek: Int,
    val advertisingMode: AdvertisingMode,
    val healthy: Boolean,
)
