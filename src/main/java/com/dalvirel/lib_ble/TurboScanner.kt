/*
 * Wraps a BLE scan from the Nordic compat scanner in an RxJava Observable that emits only devices
 * of one requested model. Subscribing calls startScanning, which builds a manufacturer-data filter
 * and scan settings, registers a callback and starts the scan. The callback parses the first
 * manufacturer-specific entry with MsdParser and emits a DiscoveredDevice only when the parsed
 * model matches. A start failure reaches the subscriber as an error, while a started scan is
 * stopped through the emitter's cancellable using the same callback instance. Each step logs to
 * Logcat and, outside unit tests, to Crashlytics.
 */
package com.dalvirel.lib_ble

import android.annotation.SuppressLint
import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.MsdParser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

class TurboScanner {
    val TAG: String = TurboScanner::class.java.simpleName

    private val scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()
    /**
     * Company identifier given to the scan filter; only advertisements carrying manufacturer data
     * under this id can match.
     */
    private val DALVIREL_MANUFACTURER_ID = 2166


    /**
     * Cold source: nothing scans until subscription, and each subscriber gets its own scan and
     * callback. No onComplete is called here, so the stream ends only through an error or
     * disposal.
     */
    fun scan(scanForModel: DeviceModel): Observable<DiscoveredDevice> {
        return Observable.create { emitter -> startScanning(scanForModel, emitter) }
    }

    private fun startScanning(model: DeviceModel, emitter: ObservableEmitter<DiscoveredDevice>) {
        val callback: ScanCallback = object : ScanCallback() {
            @SuppressLint("MissingPermission")
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val device = result.device
                // The fallback applies only to the emitted DiscoveredDevice; the log lines below
                // still print the raw, possibly null, name.
                val deviceName = device.name ?: "unbekannt"

                Log.d(TAG, "Found device: ${device.name}")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance()
                        .log("D/" + TAG + ": Found device: " + device.name)
                }
                // Only the entry at index 0 of the manufacturer data is parsed; if the scan record
                // or its manufacturer data is missing, the safe calls hand null to MsdParser.
                val discoveredDeviceInfo = MsdParser.parse(result.scanRecord?.manufacturerSpecificData?.valueAt(0))
                // Devices of any other model still pass the scan filter but are only logged, never
                // emitted.
                if (discoveredDeviceInfo.model == model) {
                    val discoveredDevice = DiscoveredDevice(
                        discoveredDeviceInfo.model,
                        deviceName,
                        device,
                        result.rssi,
                        discoveredDeviceInfo.stateOfCharge,
                        discoveredDeviceInfo.productionWeek,
                        discoveredDeviceInfo.advertisingMode,
                        discoveredDeviceInfo.healthy,
                    )
                    emitter.onNext(discoveredDevice)
                } else {
                    Log.d(TAG, "Found device model ${discoveredDeviceInfo.model} but scanning for model $model. Ignoring.")
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance()
                            .log("D/" + TAG + ": Found device model ${discoveredDeviceInfo.model} but scanning for model $model. Ignoring.")
                    }
                }
            }
        }

        Log.d(TAG, "Start scanning")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance()
                .log("D/" + TAG + ": Start scanning")
        }
        // Non-legacy mode allows extended advertisements, and CALLBACK_TYPE_ALL_MATCHES reports
        // every matching advertisement, so the same device can be emitted many times with updated
        // RSSI and state.
        val settings: ScanSettings = ScanSettings.Builder()
            .setLegacy(false)
            .setUseHardwareBatchingIfSupported(false)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setUseHardwareFilteringIfSupported(false)
            .build()

        // The mask sets a single bit in the third byte, so a device matches when that bit is set
        // in its data; every other byte is ignored. Data and mask must keep the same length.
        val manufacturerData =          byteArrayOf(0b00000000, 0b00000000, 0b00000100, 0b00000000, 0b00000000, 0b00000000, 0b00000000)
        val manufacturerDataMask = byteArrayOf(0b00000000, 0b00000000, 0b00000100, 0b00000000, 0b00000000, 0b00000000, 0b00000000)
        val filters = mutableListOf<ScanFilter>()
        filters.add(
            ScanFilter.Builder()
                .setManufacturerData(DALVIREL_MANUFACTURER_ID, manufacturerData, manufacturerDataMask)
                .build()
        )

        // A start failure is logged and reported here and passed to the emitter, so the
        // subscriber gets the error.
        try {
            scanner.startScan(filters, settings, callback)
        } catch (e: Throwable) {
            Log.w(TAG, "Could not start scanning", e)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance()
                    .log("W/" + TAG + ": Could not start scanning")
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            }
            // tryOnError does nothing if the subscriber has already disposed, rather than routing
            // the error to RxJava's global handler. The return skips registering the cancellable,
            // because there is no scan to stop.
            emitter.tryOnError(e)
            return
        }
        // This is registered only when starting succeeded. stopScan must receive this same callback
        // instance to identify the scan.
        emitter.setCancellable {
            stopScanning(
                callback
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopScanning(callback: ScanCallback) {
        Log.d(TAG, "Stop scanning (setCancellable)")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance()
                .log("D/" + TAG + ": Stop scanning (setCancellable)")
        }
        // Stops only the scan registered with this callback, leaving scans started by other
        // subscriptions running.
        scanner.stopScan(callback)
    }
}
