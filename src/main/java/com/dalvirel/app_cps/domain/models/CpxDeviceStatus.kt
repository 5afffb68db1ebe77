/*
 * Common status shape that both the full and the light device-status models implement.
 */
package com.dalvirel.app_cps.domain.models

interface CpxDeviceStatus {
    val address: String
    val batteryLevel: Int
    val voltageCritical: Boolean
    val defect: Boolean
    val timestamp: Long
}
