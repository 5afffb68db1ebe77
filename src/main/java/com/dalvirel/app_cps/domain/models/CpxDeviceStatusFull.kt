/*
 * Holds a device's full identity and sensor record, and derives the shared status fields from its
 * charge and health objects.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth

data class CpxDeviceStatusFull(
    override val address: String,
    val name: String,
    val manufacturerName: String,
    val modelNumber: String,
    val firmwareVersion: String,
    val hardwareVersion: String,
    val serialNumber: String,
    val soh: StateOfHealth,
    val soc: StateOfCharge,
    val productionWeek: Int,
    val activationWeek: Int,
    val positiveAcceleration: Int,
    val negativeAcceleration: Int,
    val calibrationTemperature: Int,
    val currentTemperature: Int,
    val buttonCount: Int,

    override val timestamp: Long
) : CpxDeviceStatus{
    /**
     * Copied from soc once, when the object is built, so it keeps the value soc held at that
     * moment.
     */
    override val batteryLevel: Int = soc.batteryLevel
    override val voltageCritical: Boolean = soc.voltageCritical
    /**
     * True when soh reports at least one defect, and false when its defects collection is empty.
     */
    override val defect: Boolean = !soh.defects.isEmpty()
}
