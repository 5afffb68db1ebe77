/*
 * Runs one background Bluetooth LE scan per work run. createWork starts a scan whose results the
 * system delivers as broadcasts through a PendingIntent to ScanDevicesInProximityReceiver, and a
 * Timer ends the scan after the timeout and completes the work with success. The same
 * PendingIntent field is used to start and stop the scan. stopScanner is reached from the timer,
 * from disposal of the Single and from onStopped, so it may run more than once per run. Each step
 * is logged to Logcat and, when LibHelper.isUnitTest() is false, to Crashlytics.
 */
package com.dalvirel.app_cps.app.scan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.lib_ble.Scanner
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Single
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.koin.core.component.KoinComponent
import java.util.Timer
import java.util.TimerTask

class ScanDevicesInProximityPendingIntentWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : RxWorker(
    appContext,
    workerParameters
), KoinComponent {

    companion object {
        const val WORK_ID = "ScanDevicesInProximityPendingIntentWorker"
        /**
         * The target component, the action and this request code together identify the
         * PendingIntent, so a later getBroadcast with the same values matches the one that started
         * the scan.
         */
        const val REQUEST_CODE = 999
    }

    private val scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()
    /**
     * Scan duration in seconds, converted to milliseconds when the timer is scheduled.
     */
    private val timeout = 60
    /**
     * Built once when the worker is constructed, so startScan and stopScan in the same worker
     * receive the same instance.
     */
    private var pendingIntent: PendingIntent = createPendingIntent()

    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(
            applicationContext,
            ScanDevicesInProximityReceiver::class.java
        )
        // The action takes part in PendingIntent matching, so changing it changes which
        // PendingIntent stopScan refers to.
        intent.action = "com.example.ACTION_FOUND"

        return PendingIntent.getBroadcast(
            applicationContext, REQUEST_CODE,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Any Throwable from stopScan is caught, logged and recorded, so calling this when no scan is
     * running, or calling it twice, never propagates an error to the caller.
     */
    internal fun stopScanner() {
        try {
            Log.v("BLE_LOG_TAG", "\u26A0\uFE0F ScanDevicesInProximityPendingIntentWorker stopScanner with PendingIntent ...")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance()
                    .log("V/BLE_LOG_TAG: \u26A0\uFE0F ScanDevicesInProximityPendingIntentWorker stopScanner with PendingIntent ...")
            }
            scanner.stopScan(applicationContext, pendingIntent)
            Log.d("BLE_LOG_TAG", "Background scanner stopped")
        } catch (exception: Throwable) {
            Log.w("ScanDevicesInProximity", "Could not stop scanning", exception)

            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/ScanDevicesInProximity: Could not stop scanning")
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * The returned Single succeeds only from the timer task, about timeout seconds after
     * subscription, and fails only if startScan throws.
     */
    override fun createWork(): Single<Result> {
        Log.i("BLE_LOG_TAG", "🔥🔥 ScanDevicesInProximityPendingIntentWorker createWork")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance()
                .log("I/BLE_LOG_TAG: 🔥🔥 ScanDevicesInProximityPendingIntentWorker createWork")
        }
        return Single.create { emitter ->
            val timer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    Log.v(
                        "BLE_LOG_TAG",
                        "\u2757\uFE0F ScanDevicesInProximityPendingIntentWorker time is up, stopping Scanner"
                    )

                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance()
                            .log("V/BLE_LOG_TAG: \u2757\uFE0F ScanDevicesInProximityPendingIntentWorker time is up, stopping Scanner")
                    }

                    // The scan is stopped before success is emitted, so the work completes only
                    // after the stop attempt.
                    stopScanner()

                    emitter.onSuccess(Result.success())
                }
            }

            // With timeout = 60 this gives 60 * 1000 = 60000 ms.
            val delay = (timeout * 1000).toLong() // seconds to milliseconds

            timer.schedule(timerTask, delay)

            // A report delay of 0 delivers each result without batching, non-legacy mode also
            // reports extended advertisements, and with hardware filtering and batching off the
            // compat library applies the filter itself.
            val settings = ScanSettings.Builder()
                .setReportDelay(0)
                .setLegacy(false)
                .setUseHardwareFilteringIfSupported(false)
                .setUseHardwareBatchingIfSupported(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .build()

            // Only advertisements carrying manufacturer data under the Scanner manufacturer id
            // constant pass this filter.
            val filters = arrayListOf(
                ScanFilter.Builder()
                    .setManufacturerData(Scanner.DALVIREL_MANUFACTURER_ID, ByteArray(0), ByteArray(0))
                    .build()
            )

            try {
                val msg = "✅ ScanDevicesInProximityPendingIntentWorker startScanner with PendingIntent for ${timeout}s ..."
                Log.v(
                    "BLE_LOG_TAG",
                    msg
                )
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("V/BLE_LOG_TAG: $msg")
                }
                scanner.startScan(filters, settings, applicationContext, pendingIntent)
            } catch (exception: Throwable) {
                Log.w("ScanDevicesInProximity", "Could not start scanning", exception)

                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/ScanDevicesInProximity: Could not start scanning")
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }

                // A start failure fails the Single instead of waiting for the timer.
                emitter.onError(exception)
            }

            // Runs when the Single is disposed, for example after WorkManager stops the work.
            // Cancelling the timer keeps the task from stopping the scan or emitting after
            // disposal, and purge drops the cancelled task.
            emitter.setCancellable {
                Log.v(
                    "BLE_LOG_TAG",
                    "\u2757\uFE0F ScanDevicesInProximityPendingIntentWorker setCancellable called, stopping Scanner"
                )

                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance()
                        .log("V/BLE_LOG_TAG: \u2757\uFE0F ScanDevicesInProximityPendingIntentWorker setCancellable called, stopping Scanner")
                }

                timer.cancel()
                timer.purge()
                stopScanner()
            }
        }
    }

    override fun onStopped() {
        Log.v("BLE_LOG_TAG", "❌ ScanDevicesInProximityPendingIntentWorker onStopped")

        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance()
                .log("V/BLE_LOG_TAG: ❌ ScanDevicesInProximityPendingIntentWorker onStopped")
        }

        // Called when WorkRequest is canceled
        stopScanner()

        // RxWorker's onStopped disposes its subscription, which also triggers the cancellable
        // above, so the scan stop runs again there.
        super.onStopped()
    }
}
