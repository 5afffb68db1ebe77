/*
 * Handles the broadcasts the system sends through the worker's PendingIntent while a scan runs.
 * Each broadcast carries a list of scan results. Each result's first manufacturer-specific entry
 * is parsed with MsdParser, results whose model is Unknown are dropped, and each remaining
 * device's health and battery state is written to CpxStatusRepository under its MAC address.
 */
package com.dalvirel.app_cps.app.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.MsdParser
import com.dalvirel.lib_ui.extensions.timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * BroadcastReceiver for the scan results delivered through the PendingIntent
 * of ScanDevicesInProximityPendingIntentWorker
 */
class ScanDevicesInProximityReceiver : BroadcastReceiver(), KoinComponent {

	// Lazy injection for the repository
	val cpxStatusRepository: CpxStatusRepository by inject()

	/**
	 * Returns without writing on a null intent, a missing extra, a null list or no recognised
	 * devices. Because the repository is injected lazily by Koin, it is resolved only when a
	 * device is written. A result without a scan record passes null to MsdParser.
	 */
	override fun onReceive(context: Context?, intent: Intent?) {
		Log.v("BLE_LOG_TAG", "🔥🔥 ScanDevicesInProximityReceiver onReceive!")

		if (!LibHelper.isUnitTest()) {
			FirebaseCrashlytics.getInstance()
				.log("V/BLE_LOG_TAG: 🔥🔥 ScanDevicesInProximityReceiver onReceive!")
		}

		if (intent == null) return

		// This key is the platform's extra name for the list of scan results delivered through a
		// PendingIntent.
		if (!intent.hasExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")) return

		val scanResults: ArrayList<ScanResult> =
			intent.getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")
				?: run {
					Log.v("BLE_LOG_TAG", "🔥🔥 ScanDevicesInProximityReceiver scanResults is null!")

					if (!LibHelper.isUnitTest()) {
						FirebaseCrashlytics.getInstance()
							.log("V/BLE_LOG_TAG: 🔥🔥 ScanDevicesInProximityReceiver scanResults is null!")
					}
					return
				}


		// parse the manufacturer data and keep only CPx Devices
		val devices = scanResults
			.map { scanResult -> Pair(scanResult.device, MsdParser.parse(scanResult.scanRecord?.manufacturerSpecificData?.valueAt(0))) }
			.filter { (device, deviceInfo) ->
				deviceInfo.model != DeviceModel.Unknown
			}

		if (devices.isEmpty()) {
			return
		}

		val devicesTxt = "🔥🔥 ScanDevicesInProximityReceiver CPx Devices: $devices!"
		Log.v("BLE_LOG_TAG", devicesTxt)
		if (!LibHelper.isUnitTest()) {
			FirebaseCrashlytics.getInstance().log("V/BLE_LOG_TAG: $devicesTxt")
		}

		// Each pair gives one repository update, in list order. A device that appears twice in one
		// broadcast is written twice, and its later entry is the last one written.
		for ((device, deviceInfo) in devices) {
			val macAddress = device.address

			// timestamp is when this broadcast was handled, not when the advertisement was seen.
			cpxStatusRepository.updateScannedDeviceStatus(
				CpxDeviceStatusLight(
					address = macAddress,
					healthy = deviceInfo.healthy,
					soc = deviceInfo.stateOfCharge.batteryLevel,
					voltageCritical = deviceInfo.stateOfCharge.voltageCritical,
					timestamp = timestamp()
				)
			)
		}
	}
}
