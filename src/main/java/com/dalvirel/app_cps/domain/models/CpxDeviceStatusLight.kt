/*
 * Compact status that maps a plain charge number and a health flag onto the shared status fields.
 */
package com.dalvirel.app_cps.domain.models

data class CpxDeviceStatusLight(
    override val address: String,
    val healthy: Boolean,
    val soc: Int,
    override val voltageCritical: Boolean,
    override val timestamp: Long
): CpxDeviceStatus {
    override val batteryLevel: Int = soc
    override val defect: Boolean = !healthy
}
