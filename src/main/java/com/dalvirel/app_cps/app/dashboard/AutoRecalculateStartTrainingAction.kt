package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.lib_ui.util.Optional
import u7.c_2

class AutoRecalculateStartTrainingAction(private val fragment: DashboardFragment) : () -> c_2 {
	override fun invoke(): c_2 {
		return fragment.cpxStatusRepository.getLastConnectedDeviceStati()
				.map(StatusToFullOptional)
				.onErrorReturn { Optional.None }
				.compose(fragment.applySingleSchedulers())
				.subscribe(
						StartTrainingOptionalHandler(fragment),
						StartTrainingErrorHandler(fragment)
				)
	}
}
