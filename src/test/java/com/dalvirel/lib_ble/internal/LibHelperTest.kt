/*
 * Pins LibHelper's conversions with fixed inputs: CPT voltage to charge percent, CPS parameters to
 * charge percent, byte pairs to integers, and the isUnitTest check under Robolectric.
 */
package com.dalvirel.lib_ble.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The state-of-charge rules behind the device status on the dashboard, and the test-host check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibHelperTest {
    @Test
    fun cptVoltageStepsAndLimits() {
        // Below the lowest step and up to 321 the charge is 0.
        assertEquals(0, LibHelper.calculateCptSoc(299))
        assertEquals(0, LibHelper.calculateCptSoc(321))
        // 322 is the first value that gives 5. Between the ends the result moves in steps of 5,
        // for example 360 gives 50.
        assertEquals(5, LibHelper.calculateCptSoc(322))
        assertEquals(50, LibHelper.calculateCptSoc(360))
        assertEquals(95, LibHelper.calculateCptSoc(389))
        // From 390 upward the charge is clamped to 100.
        assertEquals(100, LibHelper.calculateCptSoc(390))
        assertEquals(100, LibHelper.calculateCptSoc(500))
    }

    @Test
    fun cpsChargeIsUsedUpAndClamped() {
        assertEquals(83, LibHelper.calculateCpsSocFromParams(10, 20, 1000, 2))
        // The results stay inside 0..100: a large third argument gives 0, and a negative first
        // gives 100.
        assertEquals(0, LibHelper.calculateCpsSocFromParams(0, 0, 20000, 0))
        assertEquals(100, LibHelper.calculateCpsSocFromParams(-10, 0, 0, 0))
    }

    @Test
    fun bytesToNumbers() {
        // The first byte gives the high 8 bits and the high nibble of the second gives the low 4:
        // 0x9C5 = 2501.
        assertEquals(2501, LibHelper.twelveBitsToInt(0x9C.toByte(), 0x5A.toByte()))
        // The second argument is the high byte.
        assertEquals(0xF0A, LibHelper.toInt(0x0A, 0x0F))
        assertEquals(0x0F, LibHelper.highNibble(0xF3.toByte()))
    }

    @Test
    fun robolectricCountsAsUnitTest() {
        // Run under Robolectric, isUnitTest returns true.
        assertTrue(LibHelper.isUnitTest())
    }
}
