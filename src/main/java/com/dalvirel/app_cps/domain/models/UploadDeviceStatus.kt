/*
 * Combines a device's full status record with an optional light one into a flat model for upload.
 * The live values (address, battery level, critical-voltage flag, defect flag and last-seen time)
 * come from whichever reading is newer. Identity, version, week, acceleration, temperature and
 * button-count fields always come from the full status. Soc and Soh group the charge and health
 * values, and the chosen timestamp becomes an ISO string.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ui.extensions.toIsoTimestamp

data class UploadDeviceStatus(
    val address: String,
    val name: String,
    val manufacturerName: String,
    val modelNumber: String,
    val firmwareVersion: String,
    val hardwareVersion: String,
    val serialNumber: String,
    val stateOfCharge: Soc,
    val stateOfHealth: Soh,
    val productionWeek: Int,
    val activationWeek: Int,
    val positiveAcceleration: Int,
    val negativeAcceleration: Int,
    val calibrationTemperature: Int,
    val currentTemperature: Int,
    val buttonCount: Int,
    val lastSeenTimestamp: String
) {
    companion object {
        /**
         * The light reading is used only when it is non-null and strictly newer, so equal
         * timestamps (both 1000, say) pick fullStatus.
         */
        fun from(lightStatus: CpxDeviceStatusLight?, fullStatus: CpxDeviceStatusFull): UploadDeviceStatus {
            // Use the more recent of the two readings for the live values
            val cpxDeviceStatus = if (
                lightStatus != null &&
                lightStatus.timestamp > fullStatus.timestamp) {
                lightStatus
            } else {
                fullStatus
            }

            // Soh mixes sources: the defect flag follows the chosen reading, but the defect list
            // always comes from fullStatus, so the two can disagree when the light reading is
            // newer.
            return UploadDeviceStatus(
                address               = cpxDeviceStatus.address,
                name                  = fullStatus.name,
                manufacturerName      = fullStatus.manufacturerName,
                modelNumber           = fullStatus.modelNumber,
                firmwareVersion       = fullStatus.firmwareVersion,
                hardwareVersion       = fullStatus.hardwareVersion,
                serialNumber          = fullStatus.serialNumber,
                stateOfCharge         = Soc(
                    batteryLevel      = cpxDeviceStatus.batteryLevel,
                    voltageCritical   = cpxDeviceStatus.voltageCritical
                ),
                stateOfHealth         = Soh(
                    defect            = cpxDeviceStatus.defect,
                    defects           = fullStatus.soh.defects
                ),
                productionWeek        = fullStatus.productionWeek,
                activationWeek        = fullStatus.activationWeek,
                positiveAcceleration  = fullStatus.positiveAcceleration,
                negativeAcceleration  = fullStatus.negativeAcceleration,
                calibrationTemperature= fullStatus.calibrationTemperature,
                currentTemperature    = fullStatus.currentTemperature,
                buttonCount           = fullStatus.buttonCount,
                lastSeenTimestamp     = cpxDeviceStatus.timestamp.toIsoTimestamp(),
            )
        }
    }

    /**
     * Holds the battery level and critical-voltage flag, both taken from the newer reading.
     */
    data class Soc(
        val batteryLevel: Int,
        val voltageCritical: Boolean,
    )

    data class Soh(
        val defect: Boolean,
        val defects: List<StateOfHealth.Defect>
    )
}
