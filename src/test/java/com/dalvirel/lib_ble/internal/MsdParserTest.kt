package com.dalvirel.lib_ble.internal

import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.StateOfCharge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Advertising data (manufacturer specific data) to the device model and status shown for a found device. */
class MsdParserTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun cptPacketGivesModelChargeWeekModeAndHealth() {
        // voltage 0x16A = 362 (bytes 1 and high nibble of 2), flags 0xC = activated + fast, bonded bits clear
        val info = MsdParser.parse(bytes(0x01, 0x16, 0xAC, 0, 0, 0, 0x05))
        assertEquals(DeviceModel.CPTv1, info.model)
        assertEquals(StateOfCharge(55, true), info.stateOfCharge)
        assertEquals(0x205, info.productionWeek)
        assertEquals(AdvertisingMode.FastAdvertising, info.advertisingMode)
        assertTrue(info.healthy)
    }

    @Test
    fun cptBondedBitsOrSlowModeAreRead() {
        val info = MsdParser.parse(bytes(0x01, 0x16, 0xA1, 0, 0, 0, 0x05))
        assertEquals(AdvertisingMode.SlowAdvertising, info.advertisingMode)
        assertFalse(info.healthy)
        assertFalse(info.stateOfCharge.voltageCritical)
    }

    @Test
    fun cpsPacketTakesChargeFromWeeksMinutesAndUpdates() {
        // activation week = production week (no deep sleep), 0 minutes, 0 updates: only the weeks since activation count
        val info = MsdParser.parse(bytes(0x02, 0x00, 0x0B, 0, 0, 0, 0x00))
        assertEquals(DeviceModel.CPSv1, info.model)
        assertEquals(0, info.productionWeek)
        assertFalse(info.healthy) // bit 0 of the low nibble set
        val expected = LibHelper.calculateCpsSoc(0, 0, 0, 0)
        assertEquals(StateOfCharge(expected, true), info.stateOfCharge)
    }

    @Test
    fun shortOrUnknownDataGivesUnknownModel() {
        assertEquals(DeviceModel.Unknown, MsdParser.parse(null).model)
        assertEquals(StateOfCharge(0, true), MsdParser.parse(bytes(1, 2, 3)).stateOfCharge)
        val other = MsdParser.parse(bytes(0x07, 0, 0, 0, 0, 0, 0))
        assertEquals(DeviceModel.Unknown, other.model)
        assertEquals(-1, other.stateOfCharge.batteryLevel)
        assertTrue(other.healthy)
    }
}
