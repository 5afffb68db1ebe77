/*
 * Stateless helpers for pulling bits and nibbles out of packed bytes, hex parsing and formatting,
 * reading raw resources as hex lines, and two state-of-charge estimates. calculateCptSoc maps a
 * reading through a step table. calculateCpsSoc turns week counts into elapsed weeks and passes
 * them to calculateCpsSocFromParams, which subtracts a fixed drain per unit from 100.
 */
package com.dalvirel.lib_ble.internal

import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.experimental.and
import kotlin.math.roundToInt

internal class LibHelper {
    companion object {
        /**
         * Readings below cptMinVoltage give 0; anything at or above 390 already gives 100.
         */
        private const val cptMaxVoltage = 410
        private const val cptMinVoltage = 300
        /**
         * Percentage points lost per week asleep, per week activated, per active minute and per
         * firmware update.
         */
        private const val percentPerWeekDeepSleep = 0.081179
        private const val percentPerWeekActivated = 0.3528
        private const val percentPerActiveMinute = 0.00897
        private const val percentPerFirmwareUpdate = 0.005265

        /**
         * Joins all 8 bits of byte1 with the high nibble of byte2 into 12 bits: 0x9C and 0x5A give
         * 0x9C5, or 2501.
         */
        fun twelveBitsToInt(byte1: Byte, byte2: Byte): Int =
            ((((byte1 and 0xFF.toByte()).toInt() shl 4) or (((byte2 and 0xF0.toByte()).toInt() shr 4) and 0x0F)) and 0xFFF)

        fun lowNibble(byte: Byte): Int = (byte and 0x0F.toByte()).toInt()

        fun highNibble(byte: Byte): Int = ((byte and 0xFF.toByte()).toInt() shr 4) and 0x0F

        /**
         * True only when every bit of mask is set; mask is first cut to its low 8 bits.
         */
        fun Byte.contains(mask: Int): Boolean =
            (this and mask.toByte()) == mask.toByte()

        /**
         * Little-endian, with byte1 as the low byte: 0x34 and 0x12 give 0x1234, or 4660.
         */
        fun toInt(byte1: Byte, byte2: Byte): Int =
            (byte1.toInt() and 0xFF) or ((byte2.toInt() and 0xFF) shl 8)

        /**
         * Each pair of characters becomes one byte with the first as the high nibble, so "4F"
         * gives 0x4F; an odd length fails the require, and an empty string yields an empty array.
         */
        fun hexStringToByteArray(hex: String): ByteArray {
            require(hex.length % 2 == 0)
            val data = ByteArray(hex.length / 2)
            for (i in 0..(hex.length - 1) step 2) {
                val firstByte = Character.digit(hex[i], 16)
                val secondByte = Character.digit(hex[i + 1], 16)
                data[i / 2] = ((firstByte shl 4) or secondByte).toByte()
            }
            return data
        }

        /**
         * Each threshold is the lowest reading for its percentage: 360 passes >=359 and gives 50,
         * while 300 to 321 fall through to 0.
         */
        fun calculateCptSoc(voltage: Int): Int {
            return if (voltage < cptMinVoltage) {
                0
            } else {
                when {
                    voltage > cptMaxVoltage || voltage >= 390 -> 100
                    voltage >= 386 -> 95
                    voltage >= 381 -> 90
                    voltage >= 378 -> 85
                    voltage >= 375 -> 80
                    voltage >= 371 -> 75
                    voltage >= 368 -> 70
                    voltage >= 366 -> 65
                    voltage >= 363 -> 60
                    voltage >= 361 -> 55
                    voltage >= 359 -> 50
                    voltage >= 357 -> 45
                    voltage >= 355 -> 40
                    voltage >= 353 -> 35
                    voltage >= 350 -> 30
                    voltage >= 347 -> 25
                    voltage >= 344 -> 20
                    voltage >= 338 -> 15
                    voltage >= 331 -> 10
                    voltage >= 322 -> 5
                    else -> 0
                }
            }
        }

        /**
         * Both weeks count from the same base date, so production week 10 and activation week 30
         * give 20 weeks of deep sleep. The activated span runs up to today, so the result drops as
         * time passes.
         */
        fun calculateCpsSoc(
            productionWeek: Int,
            activationWeek: Int,
            activeMinutes: Int,
            firmwareUpdates: Int
        ): Int =
            // Calculate weeks of deep sleep mode
            ChronoUnit.WEEKS.between(
                LocalDate.of(2020, 1, 1).plus(productionWeek.toLong(), ChronoUnit.WEEKS),
                LocalDate.of(2020, 1, 1).plus(
                    activationWeek.toLong(), ChronoUnit.WEEKS
                )
            ).toInt().let { weeksOfDeepSleep ->
                ChronoUnit.WEEKS.between(
                    LocalDate.of(2020, 1, 1).plus(activationWeek.toLong(), ChronoUnit.WEEKS),
                    LocalDate.now()
                ).toInt().let {
                    calculateCpsSocFromParams(
                        weeksOfDeepSleep,
                        it,
                        activeMinutes,
                        firmwareUpdates
                    )
                }
            }

        /**
         * 20 sleep weeks, 52 active weeks, 1000 minutes and 2 updates leave about 71.05, which
         * rounds to 71. The result is clamped to 0..100 before rounding.
         */
        fun calculateCpsSocFromParams(
            weeksInDeepSleep: Int,
            weeksSinceActivation: Int,
            activeMinutes: Int,
            firmwareUpdates: Int
        ): Int =
            @Suppress("ConvertTwoComparisonsToRangeCheck")
            ((100.0 - (weeksInDeepSleep * percentPerWeekDeepSleep) -
                    (weeksSinceActivation * percentPerWeekActivated) -
                    (activeMinutes * percentPerActiveMinute) - firmwareUpdates * percentPerFirmwareUpdate).let {
                when {
                    it < 0 -> 0.0
                    it > 100 -> 100.0
                    else -> it
                }
            }).roundToInt()


        /**
         * Both \n and \r\n end a line. A trailing newline yields a final empty array, and an
         * odd-length line throws.
         */
        @Suppress("EXPERIMENTAL_API_USAGE")
        fun readRawsFromFile(context: Context, rawFileId: Int): List<ByteArray> {
            return readFromFile(context, rawFileId).split("\n", "\r\n").map { hexStringToByteArray(it) }
        }

        /**
         * use closes the reader even if reading throws.
         */
        fun readFromFile(context: Context, rawFileId: Int): String =
            context.resources.openRawResource(rawFileId).bufferedReader().use(BufferedReader::readText)

        // True when running inside a robolectric environment
        fun isUnitTest(): Boolean = Build.DEVICE == "robolectric" && Build.PRODUCT == "robolectric"

        /**
         * Formatter prints a negative Byte as unsigned, so -1 gives FF.
         */
        fun hex(b: Byte): String =
            String.format("%02X", b)

        /**
         * For example "01 AB", where hexNoBlanks gives "01AB".
         */
        fun hex(bytes: ByteArray): String =
            bytes.joinToString(" ") { String.format("%02X", it) }

        fun hexNoBlanks(bytes: ByteArray): String =
            buildString { bytes.forEach { append(String.format("%02X", it)) } }

    }
}
