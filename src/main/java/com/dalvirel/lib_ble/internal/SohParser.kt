/*
 * Decodes a fixed-layout state-of-health byte array into a SohInfo. parse copies each field's
 * bytes into a small array in reversed order and reads it with the Nordic Data little-endian
 * getters. It also turns the defects byte and the reset byte into lists of enum values, then folds
 * those lists into one StateOfHealth and one ResetReason. The class holds no state, and all work
 * happens in the companion's parse.
 */
package com.dalvirel.lib_ble.internal

import no.nordicsemi.android.ble.data.Data
import com.dalvirel.lib_ble.ResetReason
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.LibHelper.Companion.contains

class SohParser {

    companion object {
        /**
         * Requires data.size >= 18, because indices 0 through 17 are read directly; a shorter
         * array throws ArrayIndexOutOfBoundsException before any decoding. Multi-byte fields are
         * copied higher index first and then read as little-endian, so the lower index becomes the
         * high byte: data[2]=0x01 and data[3]=0x02 give [0x02, 0x01], and positiveAcceleration is
         * 0x0102 = 258.
         */
        fun parse(data: ByteArray): SohInfo {

            //DEFECTS_STATUS
            val defectsStatus = data[0]

            //MEMS_STATUS_ERROR
            val calibrationTemp = byteArrayOf(
                data[1]
            )

            //MEMS_ACTIVITY_X
            val positiveAcceleration = byteArrayOf(
                data[3], data[2]
            )

            //RESET_REASON
            val resetReason = data[4]

            //ODR_SAMPLING_TIME_X_AND_Y_AND_Z
            val odrSampleTime = byteArrayOf(
                data[6], data[5]
            )

            //BUTTON_COUNTER
            val buttonCounter = byteArrayOf(
                data[10], data[9], data[8], data[7]
            )

            //DEVICE_TEMPERATURE
            val deviceTemp = byteArrayOf(
                data[12], data[11]
            )

            //PRODUCTION_DATA
            val productionData = byteArrayOf(
                data[14], data[13]
            )

            //MEMS_ACTIVITY_Z
            val negativeAcceleration = byteArrayOf(
                data[16], data[15]
            )

            //PERIODICAL_NOTIFICATION_INTERVAL
            val notificationInterval = byteArrayOf(
                data[17]
            )

            // Each value from 1 through 128 of the defects byte is tested with the imported
            // contains helper, in ascending order, so the list order follows those values.
            val defects = mutableListOf<StateOfHealth.Defect>()

            if (defectsStatus.contains(1)) {
                defects.add(StateOfHealth.Defect.MemsStatusError)
            }
            if (defectsStatus.contains(2)) {
                defects.add(StateOfHealth.Defect.SpiCommunicationIssue)
            }
            if (defectsStatus.contains(4)) {
                defects.add(StateOfHealth.Defect.TemperatureTooHigh)
            }
            if (defectsStatus.contains(8)) {
                defects.add(StateOfHealth.Defect.SensorIdentificationIssue)
            }
            if (defectsStatus.contains(16)) {
                defects.add(StateOfHealth.Defect.FlashFifoIntegrityError)
            }
            if (defectsStatus.contains(32)) {
                defects.add(StateOfHealth.Defect.SensorRegisterResetError)
            }
            if (defectsStatus.contains(64)) {
                defects.add(StateOfHealth.Defect.SensorIntConnectionError)
            }
            if (defectsStatus.contains(128)) {
                defects.add(StateOfHealth.Defect.TemperatureTooLow)
            }
            // ButtonDebounceError is read from the reset-reason byte, not the defects byte, so
            // health can be non-good even when defectsStatus is 0; value 64 is not mapped to any
            // ResetReason below.
            if (resetReason.contains(64)) {
                defects.add(StateOfHealth.Defect.ButtonDebounceError)
            }

            // Unknown is added only when the defects byte is nonzero and nothing matched; a
            // ButtonDebounceError on its own counts as a match and suppresses it.
            if (defectsStatus != 0.toByte() && defects.isEmpty()) {
                defects.add(StateOfHealth.Defect.Unknown)
            }

            // Values 1 through 32 of the reset byte each map to one ResetReason; no check here
            // uses 128.
            val resetReasonsList = mutableListOf<ResetReason>()
            if (resetReason.contains(1)) {
                resetReasonsList.add(ResetReason.ResetByResetPin)
            }
            if (resetReason.contains(2)) {
                resetReasonsList.add(ResetReason.ResetByWatchdog)
            }
            if (resetReason.contains(4)) {
                resetReasonsList.add(ResetReason.ResetBySoftReset)
            }
            if (resetReason.contains(8)) {
                resetReasonsList.add(ResetReason.ResetByCpuLockup)
            }
            if (resetReason.contains(16)) {
                resetReasonsList.add(ResetReason.WakeupByGpio)
            }
            if (resetReason.contains(32)) {
                resetReasonsList.add(ResetReason.WakeupByDebug)
            }

            // Every numeric field is nullable because Data.getIntValue returns null when too few
            // bytes remain; here each array is exactly the size of its format. connectionInterval
            // multiplies the raw byte by 1.25, so 24 becomes 30.0.
            return SohInfo(
                health = if (defects.isEmpty()) {
                    StateOfHealth.good
                } else {
                    StateOfHealth(
                        defects = defects
                    )
                },
                calibrationTemperature = Data(calibrationTemp).getIntValue(Data.FORMAT_UINT8, 0),
                positiveAcceleration = Data(positiveAcceleration).getIntValue(Data.FORMAT_SINT16_LE, 0),
                // The highest set reset bit wins
                resetReason = if (resetReasonsList.contains(ResetReason.WakeupByDebug)) {
                    // Checks run from WakeupByDebug down to ResetByResetPin, so a reset byte with
                    // both 2 and 4 present returns ResetBySoftReset and drops ResetByWatchdog.
                    ResetReason.WakeupByDebug
                } else if (resetReasonsList.contains(ResetReason.WakeupByGpio)) {
                    ResetReason.WakeupByGpio
                } else if (resetReasonsList.contains(ResetReason.ResetByCpuLockup)) {
                    ResetReason.ResetByCpuLockup
                } else if (resetReasonsList.contains(ResetReason.ResetBySoftReset)) {
                    ResetReason.ResetBySoftReset
                } else if (resetReasonsList.contains(ResetReason.ResetByWatchdog)) {
                    ResetReason.ResetByWatchdog
                } else if (resetReasonsList.contains(ResetReason.ResetByResetPin)) {
                    ResetReason.ResetByResetPin
                } else {
                    ResetReason.None
                },
                odrSampleTime = Data(odrSampleTime).getIntValue(Data.FORMAT_UINT16_LE, 0),
                buttonCount = Data(buttonCounter).getIntValue(Data.FORMAT_UINT32_LE, 0),
                currentTemperature = Data(deviceTemp).getIntValue(Data.FORMAT_SINT16_LE, 0),
                productionWeek = Data(productionData).getIntValue(Data.FORMAT_UINT16_LE, 0),
                negativeAcceleration = Data(negativeAcceleration).getIntValue(Data.FORMAT_SINT16_LE, 0),
                connectionInterval = Data(notificationInterval).getIntValue(Data.FORMAT_UINT8, 0)?.let { it * 1.25f }
            )
        }
    }

    /**
     * health is StateOfHealth.good when no defect was found; otherwise it is a StateOfHealth
     * carrying the defect list.
     */
    data class SohInfo(
        val health: StateOfHealth,
        val calibrationTemperature: Int?,
        val positiveAcceleration: Int?,
        val resetReason: ResetReason,
        val odrSampleTime: Int?,
        val buttonCount: Int?,
        val currentTemperature: Int?,
        val productionWeek: Int?,
        val negativeAcceleration: Int?,
        val connectionInterval: Float?
    )
}
