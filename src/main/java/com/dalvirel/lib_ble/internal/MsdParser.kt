/*
 * Decodes an advertised byte array into a DeviceInfo, with byte 0 choosing the model. Both known
 * models read flags from the low nibble of byte 2 and a 10-bit week from byte 2 and byte 6. CPTv1
 * derives charge from a 12-bit voltage; CPSv1 derives it from the activation week, the active
 * minutes and the update count.
 */
package com.dalvirel.lib_ble.internal

import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.internal.LibHelper.Companion.calculateCpsSoc
import com.dalvirel.lib_ble.internal.LibHelper.Companion.calculateCptSoc
import com.dalvirel.lib_ble.internal.LibHelper.Companion.lowNibble
import com.dalvirel.lib_ble.internal.LibHelper.Companion.toInt
import com.dalvirel.lib_ble.internal.LibHelper.Companion.twelveBitsToInt

internal class MsdParser {
    companion object {
        fun parse(bytes: ByteArray?): DeviceInfo {
            // Input shorter than 7 bytes gives soc 0 and healthy false, unlike an unknown model
            // id, which gives soc -1 and healthy true.
            if (bytes == null || bytes.size < 7) return DeviceInfo(DeviceModel.Unknown, StateOfCharge(0,true), -1, AdvertisingMode.SlowAdvertising,
                healthy = false
            )

            val model: DeviceModel
            val soc: Int
            val activated: Boolean
            val week: Int
            val advertisingMode: Boolean
            val isBonded: Boolean
            if (bytes[0].toInt() == DeviceModel.CPTv1.id) {
                val flagsLowNibble = lowNibble(bytes[2])
                activated = (flagsLowNibble and 8) > 0
                advertisingMode = (flagsLowNibble and 4) > 0
                isBonded = (flagsLowNibble and 3) == 0
                // Infix calls bind left to right, so bits 4-5 of byte 2 become week bits 8-9: byte
                // 2 0x25 and byte 6 0x0A give 512 + 10 = 522.
                week = (bytes[2].toInt() and 0x30 shl 4) or (bytes[6].toInt() and 0xFF)
                soc = calculateCptSoc(twelveBitsToInt(bytes[1], bytes[2]))
                model = DeviceModel.CPTv1
            } else if (bytes[0].toInt() == DeviceModel.CPSv1.id) {
                // Byte 1 gives the high 8 bits and the top two bits of byte 2 give the low two:
                // 0x05 and 0x80 give 20 + 2 = 22.
                val weekOfActivation = (bytes[2].toInt() and 0xC0 shr 6) or ((bytes[1].toInt() and 0xFF shl 2))
                val flagsLowNibble = lowNibble(bytes[2])
                activated = (flagsLowNibble and 8) > 0
                advertisingMode = (flagsLowNibble and 4) > 0
                isBonded = (flagsLowNibble and 1) == 0
                val weekOfProduction = (bytes[2].toInt() and 0x30 shl 4) or (bytes[6].toInt() and 0xFF)
                val numberOfFirmwareUpdates = bytes[5]
                // Byte 3 is the high byte, so 0x01 and 0x2C give 300 minutes.
                val minutesSinceActivation = toInt(bytes[4], bytes[3])
                soc = calculateCpsSoc(weekOfProduction, weekOfActivation,
                    minutesSinceActivation, numberOfFirmwareUpdates.toInt())
                week = weekOfProduction
                model = DeviceModel.CPSv1
            } else {
                soc = -1
                activated = false
                week = -1
                advertisingMode = false
                isBonded = true
                model = DeviceModel.Unknown
            }

            return DeviceInfo(model,
                StateOfCharge(soc, activated), week, if (advertisingMode) AdvertisingMode.FastAdvertising else AdvertisingMode.SlowAdvertising,
                healthy = isBonded)
        }
    }
}
