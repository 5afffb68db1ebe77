/*
 * Redraws the start-training card from an optional full status; an empty Optional, such as one
 * produced after a failed fetch, passes null charge and health to the fragment.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.lib_ui.util.Optional

class StartTrainingOptionalHandler(private val fragment: DashboardFragment) : (Optional<CpxDeviceStatusFull>) -> Unit {
	override fun invoke(cpxDeviceStatusFullOptional: Optional<CpxDeviceStatusFull>) {
		val cpxDeviceStatusFull = cpxDeviceStatusFullOptional.toNullable()
		fragment.manualRecalculateStartTrainingCardAndDisplay(
			true,
			cpxDeviceStatusFull?.soc,
			cpxDeviceStatusFull?.soh
		)
	}
}
