/*
 * Checks that a CPService bound through Host, once connected to a dummy device, shows the
 * connected state in SettingsActivity's menu. The connection finishes asynchronously. The test
 * therefore advances the main looper in small steps, with real sleeps for background threads,
 * until the service reports it is connected or 10 s pass. It then checks that the activity holds
 * the same service instance and that the menu's connection item is visible with the connected
 * title.
 */
package com.dalvirel.app_cps.app.service

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.main.Host
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.settings.SettingsActivity
import com.dalvirel.lib_ble.DummyDevices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import com.dalvirel.lib_ui.R as UiR

@RunWith(HostTestRunner::class)
class CPServiceTest {
    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    @Test
    fun connectingADummyDeviceShowsItConnectedInTheMenu() {
        // The preconditions hold: permissions granted, Bluetooth on. The host binds CPService.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        (app.getSystemService(BluetoothManager::class.java)).adapter.enable()
        // The first service Host binds is taken as the CPService the activity will use.
        val service = Host.bindServices(app, CPService::class.java)[0] as CPService

        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            service.connectToDevice(DummyDevices.discovered("Dummy x12 (too deep)"))
            val deadline = System.currentTimeMillis() + 10_000
            while (!service.isConnected() && System.currentTimeMillis() < deadline) {
                // Each step advances the looper's fake clock by 100 ms, while the short real sleep
                // lets background work post its results.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(service.isConnected())
            scenario.onActivity { activity ->
                assertTrue(activity.cpService === service)
                val icon = activity.currentMenu!!.findItem(UiR.id.menu_device_connection_icon)
                assertTrue(icon.isVisible)
                assertEquals(app.getString(R.string.menu_item_connected), icon.title)
            }
        }
    }
}
