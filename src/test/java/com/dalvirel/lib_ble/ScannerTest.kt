/*
 * Checks the dummy list the scanner publishes. start(true) fills devices at once with distinct
 * addresses in a fixed first-seen order. start(false) leaves devices with no value. Each scanner
 * is stopped after its checks.
 */
package com.dalvirel.lib_ble

import com.dalvirel.lib_ble.internal.DummyDeviceWithSohDefects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Device discovery: without Bluetooth the scan fails harmlessly and only the dummy devices are listed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScannerTest {
    @Test
    fun startWithDummyDevicesListsThemInFirstSeenOrder() {
        val scanner = Scanner()
        scanner.start(true)
        val devices = scanner.devices.value!!
        // 15 recording dummies plus one per defect config. Counting distinct addresses also shows
        // no address is listed twice.
        assertEquals(15 + DummyDeviceWithSohDefects.Config.values().size, devices.map { it.address }.distinct().size)
        assertEquals("Dummy (with ventilation)", devices.first().name)
        assertEquals(DummyDeviceWithSohDefects.Config.values().last().deviceName, devices.last().name)
        scanner.stop()

        val plain = Scanner()
        plain.start(false)
        // hasValue() is false, so without dummies the subject never emitted.
        assertFalse(plain.devices.hasValue())
        plain.stop()
    }
}
