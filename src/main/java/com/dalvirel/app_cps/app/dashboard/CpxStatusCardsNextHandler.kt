/*
 * Turns a light/full status pair into the charge and health shown on the status cards: battery
 * level and the critical flag come from whichever status is newer, while health always comes from
 * the full status.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.CpxDeviceStatus
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import com.dalvirel.lib_ble.StateOfCharge

class CpxStatusCardsNextHandler(private val fragment: DashboardFragment) : (Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>) -> Unit {
	override fun invoke(latestStatus: Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>) {
		val lightStatus: CpxDeviceStatusLight? = latestStatus.first
		// The light status only wins when it is present and strictly newer than the full status
		val newerStatus: CpxDeviceStatus = if (lightStatus != null && lightStatus.timestamp > latestStatus.second.timestamp) {
			lightStatus
		} else {
			latestStatus.second
		}
		// Example: a light timestamp of 200 against a full timestamp of 150 uses the light level
		// and flag, but equal timestamps use the full one.
		fragment.manualRecalculateSocAndSohCardsAndDisplay(
			true,
			StateOfCharge(
				newerStatus.batteryLevel,
				newerStatus.voltageCritical
			),
			latestStatus.second.soh
		)
	}
}
