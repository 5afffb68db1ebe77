/*
 * Robolectric tests of DeviceDetailsActivity. With a dummy connected through the signed-in app's
 * service, each text view must equal the device's own value formatted by the screen's string
 * resource, developer actions must stay hidden, and the firmware button must start DfuActivity.
 * Without a connected device the screen must finish by itself. Each test runs inside
 * SignedInApp().use, so the app is closed when the test body ends, and Koin is stopped after every
 * test.
 */
package com.dalvirel.app_cps.app.device

import android.view.View
import android.widget.TextView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.settings.SignedInApp
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.idleUntil
import com.dalvirel.lib_ble.DummyDevices
import com.dalvirel.lib_ui.DfuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(HostTestRunner::class)
class DeviceDetailsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun detailsShowTheConnectedDummysDataAndOpenTheFirmwareUpdate() = SignedInApp().use { s ->
        s.service.connectToDevice(DummyDevices.discovered("Dummy x12 (too deep)"))
        idleUntil { s.service.isConnected() }
        val device = s.service.observeCurrentDevice().blockingFirst().unwrap()!!

        val details = Robolectric.buildActivity(DeviceDetailsActivity::class.java).setup().get()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        // The product name is waited for, and the other fields are asserted right after it, so
        // they must be filled in the same pass.
        idleUntil { text(R.id.tv_product_name).isNotEmpty() }
        assertEquals(details.getString(R.string.device_details_product_name, device.name()), text(R.id.tv_product_name))
        assertEquals(details.getString(R.string.device_details_address, device.address()), text(R.id.tv_address))
        assertEquals(details.getString(R.string.device_details_model_number, device.modelNumber()), text(R.id.tv_model_num))
        assertEquals(details.getString(R.string.device_details_firmware_version, device.firmwareVersion()), text(R.id.tv_firmware_version))
        assertEquals(details.getString(R.string.device_details_hardware_version, device.hardwareVersion()), text(R.id.tv_hardware_version))
        // The expected battery text comes from the first stateOfCharge emission, and the screen
        // may show it later than the static fields, hence the second wait.
        val soc = device.stateOfCharge().blockingFirst()
        idleUntil { text(R.id.tv_battery_level) == details.getString(R.string.device_details_battery_level, soc.batteryLevel) }
        // The app version is compared with a literal, so it must change whenever the build's
        // version does.
        assertEquals(details.getString(R.string.device_details_app_version, "1.0.9-4597"), text(R.id.tv_app_version))
        // developer-only actions stay hidden while the developer section is off
        assertEquals(View.GONE, details.findViewById<View>(R.id.identify_button).visibility)

        details.findViewById<View>(R.id.dfu_button).performClick()
        // The click must have started DfuActivity: the activity's next started intent names that
        // class.
        assertEquals(DfuActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    @Test
    fun detailsCloseWithoutADevice() = SignedInApp().use {
        // No device is connected here, so the only check is that the screen ends up finishing.
        val details = Robolectric.buildActivity(DeviceDetailsActivity::class.java).setup().get()
        idleUntil { details.isFinishing }
    }
}
