/*
 * Scans over Bluetooth LE for advertisements that carry the manufacturer ID and keeps one
 * DiscoveredDevice per address in an insertion-ordered map. Each scan result's first
 * manufacturer-specific data block is parsed by MsdParser into a DeviceInfo. That result then
 * either updates the existing entry or adds a new one, and the whole map is republished as a fresh
 * list through devices. start builds the scan settings and filter, registers the callback and can
 * seed the map with fixed test devices. stop detaches the same callback. Each event is logged to
 * Logcat and, outside unit tests, to Crashlytics.
 */
package com.dalvirel.lib_ble

import android.util.Log
import com.dalvirel.lib_ble.internal.DeviceInfo
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import com.dalvirel.lib_ble.internal.DummyDeviceWithChangingConnectionInterval
import com.dalvirel.lib_ble.internal.DummyDeviceWithIssue1
import com.dalvirel.lib_ble.internal.DummyDeviceWithIssue2
import com.dalvirel.lib_ble.internal.DummyDeviceWithIssue3
import com.dalvirel.lib_ble.internal.DummyDeviceWithIssue4
import com.dalvirel.lib_ble.internal.DummyDeviceWithIssue5
import com.dalvirel.lib_ble.internal.DummyDeviceWithSohDefects
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.MsdParser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.subjects.BehaviorSubject
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * Scans for advertisements carrying DALVIREL_MANUFACTURER_ID and publishes every device seen so
 * far through devices. No entry is ever removed, so the list only grows for the life of this
 * Scanner.
 */
class Scanner {

    companion object {
        /**
         * Company identifier passed to the scan filter in start.
         */
        const val DALVIREL_MANUFACTURER_ID = 2166
    }

    /**
     * Resolves to "Scanner" and prefixes every Logcat and Crashlytics line written here.
     */
    private val TAG = Scanner::class.java.simpleName

    /**
     * Keyed by device address. Insertion order sets the order of every published list, and writing
     * an existing key keeps that key's original position. Both the scan callback and
     * addDummyDevices write to this map.
     */
    private val _devices = LinkedHashMap<String, DiscoveredDevice>()
    /**
     * Published snapshot of _devices.
     */
    val devices = BehaviorSubject.create<List<DiscoveredDevice>>()

    /**
     * Builds fixed entries that carry a dummyDeviceClass and a raw resourceId instead of a
     * Bluetooth device. Any entry already in the map with one of these addresses is overwritten.
     * The map is published once, after every entry is inserted.
     */
    private fun addDummyDevices() {
        // These two instances are shared by several entries; StateOfCharge has only val
        // properties, so the sharing is harmless.
        val batLevels = StateOfCharge(42, false)
        val batLevelVoltageCritical = StateOfCharge(42, true)

        val d1 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithIssue1::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Issue 1)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:01",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d2 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithIssue2::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Issue 2)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:02",
            soc = batLevelVoltageCritical,
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d3 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithIssue3::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Issue 3)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:03",
            soc = StateOfCharge(5, false),
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d4 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithIssue4::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Issue 4)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:04",
            soc = StateOfCharge(12, true),
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d5 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithIssue5::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Issue 5)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:05",
            soc = StateOfCharge(5, true),
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d6 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (Packet Loss)",
            resourceId = R.raw.package_loss_small,
            address = "02:00:00:00:00:06",
            soc = StateOfCharge(15, false),
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d7 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceWithChangingConnectionInterval::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (changing conn interval)",
            resourceId = R.raw.with_ventilation,
            address = "02:00:00:00:00:08",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d8 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (with ventilation)",
            resourceId = R.raw.with_ventilation,
            address = "01:00:02:30:00:01",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -50
        )

        val d9 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (no CPR on start)",
            resourceId = R.raw.no_cpr_on_start,
            address = "01:00:00:00:00:01",
            soc = batLevelVoltageCritical,
            soh = StateOfHealth(emptyList()),
            rssi = -25
        )

        val d10 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy (sudden stop)",
            resourceId = R.raw.sudden_stop,
            address = "01:00:00:00:00:02",
            soc = StateOfCharge(12, false),
            soh = StateOfHealth(emptyList()),
            rssi = -30
        )

        val d11 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy x03 (too slow)",
            resourceId = R.raw.x03_too_slow,
            address = "01:00:00:00:00:03",
            soc = StateOfCharge(12, true),
            soh = StateOfHealth(emptyList()),
            rssi = -35
        )

        val d12 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy x09 (too low)",
            resourceId = R.raw.x09_too_low,
            address = "01:00:00:00:00:09",
            soc = StateOfCharge(42, false),
            soh = StateOfHealth(emptyList()),
            rssi = -40
        )

        val d13 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy x11 (no recoil)",
            resourceId = R.raw.x11_no_recoil,
            address = "01:00:00:00:00:11",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -110
        )

        val d14 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy x12 (too deep)",
            resourceId = R.raw.x12_too_deep,
            address = "01:00:00:00:00:12",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -39
        )

        val d15 = DiscoveredDevice(
            dummyDeviceClass = DummyDeviceRaw::class.java,
            devType = DeviceModel.CPTv1,
            deviceName = "Dummy x15 (too fast)",
            resourceId = R.raw.x15_too_fast,
            address = "01:00:00:00:00:15",
            soc = batLevels,
            soh = StateOfHealth(emptyList()),
            rssi = -30
        )

        // Insertion order, not declaration order, sets the list order: d8 to d15 come first, then
        // d1 to d7, then the Config entries.
        _devices[d8.address] = d8
        _devices[d9.address] = d9
        _devices[d10.address] = d10
        _devices[d11.address] = d11
        _devices[d12.address] = d12
        _devices[d13.address] = d13
        _devices[d14.address] = d14
        _devices[d15.address] = d15

        _devices[d1.address] = d1
        _devices[d2.address] = d2
        _devices[d3.address] = d3
        _devices[d4.address] = d4
        _devices[d5.address] = d5
        _devices[d6.address] = d6
        _devices[d7.address] = d7

        // One entry per Config value, in declaration order. An address equal to an address
        // already in the map replaces that entry in its old position.
        DummyDeviceWithSohDefects.Config.values().forEach {
            val d = DiscoveredDevice(
                dummyDeviceClass = DummyDeviceWithSohDefects::class.java,
                devType = DeviceModel.CPTv1,
                deviceName = it.deviceName,
                resourceId = R.raw.with_ventilation,
                address = it.address,
                soc = it.soc,
                soh = it.soh,
                rssi = -50
            )

            _devices[d.address] = d
        }

        // A single emission, so subscribers see the full dummy set at once rather than one device
        // at a time.
        devices.onNext(_devices.values.toList())
    }

    /**
     * Created when the Scanner is constructed and reused by both start and stop.
     */
    private val scanner = BluetoothLeScannerCompat.getScanner()

    /**
     * Appends two uppercase hex digits and a space per byte; for example, bytes 0x01 and 0xFF
     * become "01 FF " with a trailing space. A negative Byte prints as its unsigned value, so -1
     * gives "FF".
     */
    private fun ByteArray.hex() =
        this.fold("") { str, it -> str + "%02X".format(it) + " " }

    private val scanCallback = object : ScanCallback() {
        // Parses the advertisement, logs it, then merges it into the map by address and publishes
        // a new list.
        override fun onScanResult(callbackType: Int, scanResult: ScanResult) {
            Log.d(TAG, "onScanResult")
            if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: onScanResult")

            // Substituted when the device reports no name.
            val deviceName =
                if (scanResult.device.name != null) scanResult.device.name else "unbekannt"

            // Takes the first entry of the manufacturer data array whatever its ID. The result is
            // null when there is no scan record or no manufacturer data, and parse receives it as
            // is.
            val msd = scanResult.scanRecord?.manufacturerSpecificData?.valueAt(0)
            val devInfo = MsdParser.parse(msd)

            // Runs before the map is touched, so every result is logged whether it is new or
            // known.
            logManufacturerSpecificData(scanResult.scanRecord, devInfo)

            // Built for every result, even a known one. Its address property is the lookup key
            // below.
            val discoveredDevice = DiscoveredDevice(
                devType = devInfo.model,
                deviceName = deviceName,
                blDevice = scanResult.device,
                rssi = scanResult.rssi,
                soc = devInfo.stateOfCharge,
                prodWeek = devInfo.productionWeek,
                advMode = devInfo.advertisingMode,
                isHealthyChirp = devInfo.healthy
            )

            // Lookup by address; a device seen before is found here however its other data has
            // changed.
            val existingDiscoveredDevice = _devices[discoveredDevice.address]

            if (existingDiscoveredDevice != null) {
                ("Updated existing device with address: " + discoveredDevice.address).let {
                    Log.d(TAG, it)
                    if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: $it")
                }

                // The map keeps the existing object in its old position. The freshly built
                // discoveredDevice is discarded in this branch.
                existingDiscoveredDevice.update(
                    deviceName,
                    scanResult.rssi,
                    devInfo.stateOfCharge,
                    devInfo.productionWeek,
                    devInfo.advertisingMode,
                    devInfo.healthy
                )
            } else {

                ("Added new device with address: " + discoveredDevice.address).let {
                    Log.d(TAG, it)
                    if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: $it")
                }

                // A new address is appended, so it appears last in the published list.
                _devices[discoveredDevice.address] = discoveredDevice
            }

            // Every scan result emits a new list copy, even when nothing visible changed.
            // BehaviorSubject replays the latest list to new subscribers.
            devices.onNext(_devices.values.toList())
        }
    }

    /**
     * The inner let block returns Unit, which is never null. The elvis branch therefore runs only
     * when scanRecord or its manufacturer data is null, and in that case a warning is written
     * instead of the hex dump.
     */
    private fun logManufacturerSpecificData(scanRecord: ScanRecord?, devInfo: DeviceInfo) {
        scanRecord?.manufacturerSpecificData?.let { msd ->
            ("MSD: ${msd.valueAt(0).hex()} ---> $devInfo").let {
                Log.d(TAG, it)
                if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: $it")
            }
        } ?: ("No manufacturer specific data").let {
            Log.w(TAG, it)
            if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("W/$TAG: $it")
        }
    }

    /**
     * If startScan throws, the failure is only logged and recorded, and the dummy devices are
     * still added afterwards. A caller sees the failure only as an absence of scan results.
     */
    fun start(withDummyDevices: Boolean) {
        Log.d(TAG, "Start scanning")
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: Start scanning")

        // Low-latency mode scans continuously, which favours fast discovery over battery use.
        val scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY
        // With legacy off, extended advertisements are also reported. With batching off, each
        // result is delivered individually. CALLBACK_TYPE_ALL_MATCHES reports every advertisement,
        // not only the first sighting, so RSSI and charge keep updating. With hardware filtering
        // off, the Nordic compat library applies the filter itself.
        val builder = ScanSettings.Builder().setLegacy(false).setUseHardwareBatchingIfSupported(false)
            .setScanMode(scanMode).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setUseHardwareFilteringIfSupported(false)

        val settings = builder.build()

        // Filter only for dalvirel device by ID
        val scanFilters = ArrayList<ScanFilter>()
        // Only the manufacturer ID is set. Because the data is null, any payload under that ID matches.
        scanFilters.add(ScanFilter.Builder().setManufacturerData(DALVIREL_MANUFACTURER_ID, null).build())

        // Catches every Throwable so that a platform failure, such as missing permissions or
        // Bluetooth being off, does not propagate out of start.
        try {
            scanner.startScan(scanFilters, settings, scanCallback)
        } catch (e: Throwable) {
            ("Could not start scanning").let {
                Log.w(TAG, it, e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: $it")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        // Runs after scanning starts, so scan results may reach the map before the dummy entries.
        if (withDummyDevices) addDummyDevices()
    }

    /**
     * Stops the scan registered with the same scanCallback instance. The map and the last
     * published list stay as they are.
     */
    fun stop() {
        Log.d(TAG, "Stop scanning")
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/$TAG: Stop scanning")
        scanner.stopScan(scanCallback)
    }
}
