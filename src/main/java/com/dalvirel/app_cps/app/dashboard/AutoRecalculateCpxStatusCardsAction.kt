package com.dalvirel.app_cps.app.dashboard

import u7.c_2

class AutoRecalculateCpxStatusCardsAction(private val fragment: DashboardFragment) : () -> c_2 {
	override fun invoke(): c_2 {
		// Errors are not recovered here; they reach CpxStatusCardsErrorHandler.
		return fragment.cpxStatusRepository.getLastConnectedDeviceStati()
				.compose(fragment.applySingleSchedulers())
				.subscribe(
						CpxStatusCardsNextHandler(fragment),
						CpxStatusCardsErrorHandler(fragment)
				)
	}
}
