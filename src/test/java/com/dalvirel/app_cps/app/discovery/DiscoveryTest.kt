/*
 * Tests of the two discovery screens: the DeviceDiscoveryActivity list and
 * ScannerTurboConnectActivity. Choosing a dummy in the list must connect it and return RESULT_OK.
 * Losing the CPService connection must cancel either screen. Without Bluetooth, the scanner must
 * find nothing and leave only through its skip button. openList stores the debug-info preference
 * before building the list, and every test runs inside SignedInApp().use.
 */
package com.dalvirel.app_cps.app.discovery

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.app.settings.SignedInApp
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(HostTestRunner::class)
class DiscoveryTest {
    @After
    fun stop() = stopKoin()

    private fun SignedInApp.openList(): DeviceDiscoveryActivity {
        // commit() writes synchronously, so the preference is stored before the activity reads it
        // during setup(); apply() would not guarantee that.
        prefs.edit().putBoolean(app.getString(R.string.pref_show_debug_infos), true).commit()
        return Robolectric.buildActivity(DeviceDiscoveryActivity::class.java).setup().get()
    }

    @Test
    fun choosingADummyInTheListConnectsItAndReturnsOk() = SignedInApp().use { s ->
        val discovery = s.openList()
        val list = discovery.findViewById<RecyclerView>(R.id.devicediscovery_recyclerview)
        // The adapter may not be set yet, so a missing adapter counts as zero items.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The adapter is assumed to be a SimpleItemAdapter of DeviceListItem; any other type fails
        // here with a ClassCastException.
        val items = (list.adapter as com.dalvirel.lib_ui.adapter.SimpleItemAdapter<*>).currentList.map { (it as DeviceListItem).device.name }
        assertTrue(items.containsAll(listOf("Dummy x12 (too deep)", "Dummy (with ventilation)", "Dummy (Issue 1)")))

        val x12 = items.indexOf("Dummy x12 (too deep)")
        // RecyclerView only has view holders for laid-out rows, so the row is scrolled into view
        // and the looper idled before findViewHolderForAdapterPosition, which would otherwise
        // return null.
        list.scrollToPosition(x12)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(x12)!!.itemView.performClick()
        idleUntil { discovery.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(discovery).resultCode)
        assertTrue(s.service.isConnected())
        assertEquals("Dummy x12 (too deep)", s.service.observeCurrentDevice().blockingFirst().unwrap()!!.name())
    }

    @Test
    fun losingTheServiceCancelsEitherDiscovery() = SignedInApp().use { s ->
        val lost = ComponentName(s.app, CPService::class.java)
        val list = s.openList()
        // onServiceDisconnected is called directly with CPService's component. The list must
        // finish with RESULT_CANCELED at once, without any looper time.
        list.onServiceDisconnected(lost)
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).resultCode)

        val scanner = Robolectric.buildActivity(ScannerTurboConnectActivity::class.java).setup().get()
        scanner.onServiceDisconnected(lost)
        // Unlike the list, the scanner is checked only after 250 ms of main-looper time, so its
        // finish may be posted or delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
    }

    @Test
    fun theScannerFindsNothingWithoutBluetoothAndItsSkipButtonReturnsSkip() = SignedInApp().use { s ->
        val scanner = Robolectric.buildActivity(ScannerTurboConnectActivity::class.java,
            ScannerTurboConnectActivity.getIntent(s.app, true)).setup().get()
        // Five seconds of looper time pass with no device found: the scanner must still be open
        // and nothing connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(scanner.isFinishing)
        assertFalse(s.service.isConnected())

        scanner.findViewById<android.view.View>(R.id.turboconnect_skip_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(scanner.isFinishing)
        // The skip button's result code is checked against the literal 17, not against a named
        // constant.
        assertEquals(17, shadowOf(scanner).resultCode)
    }
}
