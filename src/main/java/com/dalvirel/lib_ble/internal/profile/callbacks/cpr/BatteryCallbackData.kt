/*
 * Holds one decoded battery reading: voltage drops bit 15, which becomes voltageCritical.
 */
package com.dalvirel.lib_ble.internal.profile.callbacks.cpr

data class BatteryCallbackData(
    val voltage: Int,
    val voltageCritical: Boolean,
    val activationWeek: Int,
    val activeMinutes: Int,
    val firmwareUpdates: Int
)
