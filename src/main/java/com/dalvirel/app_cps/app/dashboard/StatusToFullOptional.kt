/*
 * Keeps only the full status of a light/full pair, wrapped in an Optional so that a failed fetch
 * can later be replaced by an empty one.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional

object StatusToFullOptional : (Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>) -> Optional<CpxDeviceStatusFull> {
	override fun invoke(status: Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>): Optional<CpxDeviceStatusFull> {
		return status.second.toOptional()
	}
}
