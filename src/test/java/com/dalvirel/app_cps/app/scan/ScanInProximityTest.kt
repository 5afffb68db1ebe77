/*
 * Feeds ScanDevicesInProximityReceiver scan-result broadcasts built from raw advertising bytes and
 * checks the per-device status JSON it writes to the default shared preferences under
 * LastCpxDeviceLightScanned. The result helper builds the scanner library's ScanResult objects,
 * and broadcast delivers them and drains the main looper so the receiver has run before stored
 * reads the pref back. Two tests go through ScanDevicesInProximityPendingIntentWorker instead. One
 * plays the system by firing the PendingIntent of the scan the worker registered, and the other
 * runs with no Bluetooth support and expects the work to fail.
 */
package com.dalvirel.app_cps.app.scan

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import java.util.concurrent.TimeUnit

@RunWith(HostTestRunner::class)
class ScanInProximityTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * App starts Koin when it is created for each test, so it is stopped here to let the next test
     * start it again.
     */
    @After
    fun stop() = stopKoin()

    /** A result as the scanner library hands it on: the advertising data with the maker's id 2166 (0x0876) and [msd]. */
    private fun result(address: String, vararg msd: Int): ScanResult {
        // Builds one advertising structure: a length byte counting the 0xFF type byte, the two
        // little-endian id bytes and the data, so seven data bytes give a length of 10, followed
        // by the type, the id and the data.
        val adv = byteArrayOf((3 + msd.size).toByte(), 0xFF.toByte(), 0x76, 0x08) + ByteArray(msd.size) { msd[it].toByte() }
        // parseFromBytes is not public, so it is reached by reflection and called statically with
        // a null receiver.
        val record = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
            .apply { isAccessible = true }.invoke(null, adv) as ScanRecord
        // Any well-formed address yields a device object, and the address is what the stored JSON
        // is keyed by.
        val device = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(address)
        return ScanResult(device, record, -60, 0L)
    }

    private fun broadcast(vararg results: ScanResult) {
        app.sendBroadcast(Intent(app, ScanDevicesInProximityReceiver::class.java).setAction("com.example.ACTION_FOUND")
            .putParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT", arrayListOf(*results)))
        // The receiver runs on the main looper, and idling it makes onReceive finish before the
        // test reads the pref.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when the receiver never wrote the key; otherwise one JSON object per device address.
     */
    private fun stored() = prefs.getString(AppPrefKey.LastCpxDeviceLightScanned.key, null)?.let(::JSONObject)

    @Test
    fun aScanResultBroadcastUpdatesTheStoredStatusOfEachDalvirelDevice() {
        // CPT, voltage 362 -> 55 %, activated, bonded bits clear -> healthy
        broadcast(result("0C:11:22:33:44:55", 0x01, 0x16, 0xAC, 0, 0, 0, 0x05), result("0C:11:22:33:44:66", 0x07, 0, 0, 0, 0, 0, 0))
        val status = stored()!!
        // The second result carries the same maker id but other data and is left out, so the first
        // address is the only key.
        assertEquals(listOf("0C:11:22:33:44:55"), status.keys().asSequence().toList())
        val cpt = status.getJSONObject("0C:11:22:33:44:55")
        assertEquals(55, cpt.getInt("soc"))
        assertTrue(cpt.getBoolean("healthy"))
        assertTrue(cpt.getBoolean("voltageCritical"))

        // a later sighting replaces it: bonded bits set -> not healthy
        broadcast(result("0C:11:22:33:44:55", 0x01, 0x16, 0xA1, 0, 0, 0, 0x05))
        // The entry for an address is overwritten by its newest sighting.
        assertFalse(stored()!!.getJSONObject("0C:11:22:33:44:55").getBoolean("healthy"))
    }

    @Test
    fun broadcastsWithoutDalvirelDevicesOrResultsStoreNothing() {
        broadcast(result("0C:11:22:33:44:66", 0x07, 0, 0, 0, 0, 0, 0))
        // A broadcast with no result list at all must neither throw nor write anything.
        app.sendBroadcast(Intent(app, ScanDevicesInProximityReceiver::class.java).setAction("com.example.ACTION_FOUND"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(stored())
    }

    @Test
    fun theBackgroundScanHandsWhatTheSystemFindsToTheReceiver() {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter.apply { enable() }
        // test() subscribes to the Rx work, which starts the scan, and the subscription stays open
        // while the scan runs.
        val work = TestListenableWorkerBuilder<ScanDevicesInProximityPendingIntentWorker>(app).build().createWork().test()
        // single() fails unless the worker registered exactly one scan with the shadow scanner.
        val scan = shadowOf(adapter.bluetoothLeScanner).activeScans.single()
        // the system fills its results into the scan's PendingIntent, as for any scan that finds a device
        val found = result("0C:11:22:33:44:55", 0x01, 0x16, 0xAC, 0, 0, 0, 0x05)
        // The system hands over platform ScanResults, so the library record's bytes are parsed
        // again into the platform ScanRecord.
        val record = android.bluetooth.le.ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
            .apply { isAccessible = true }.invoke(null, found.scanRecord!!.bytes) as android.bluetooth.le.ScanRecord
        // Firing the scan's own PendingIntent with these fill-in extras shows that it targets the
        // receiver.
        scan.pendingIntent()!!.send(app, 0, Intent().putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(android.bluetooth.le.ScanResult(found.device, record, -60, 0L))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(55, stored()!!.getJSONObject("0C:11:22:33:44:55").getInt("soc"))
        // Ends the still-open work subscription so the scan does not outlive the test.
        work.dispose()
    }

    @Test
    fun withoutABluetoothAdapterTheBackgroundScanEndsWithTheError() {
        // A static shadow setting: the adapter reports no Bluetooth support.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val worker = TestListenableWorkerBuilder<ScanDevicesInProximityPendingIntentWorker>(app).build()
        val work = worker.createWork().test().awaitDone(5, TimeUnit.SECONDS)
        // No result is emitted and any error is accepted; only the fact that the work failed is
        // checked.
        work.assertNoValues().assertError { true }
    }
}
