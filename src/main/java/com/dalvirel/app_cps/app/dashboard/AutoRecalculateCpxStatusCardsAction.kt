/*
 * Fetches the last connected device status, applies the fragment's schedulers, and passes the
 * result to the status-card handler or any failure to the error handler.
 */
package com.dalvirel.app_cps.app.dashboard

import io.reactivex.rxjava3.disposables.Disposable

class AutoRecalculateCpxStatusCardsAction(private val fragment: DashboardFragment) : () -> Disposable {
	override fun invoke(): Disposable {
		return fragment.cpxStatusRepository.getLastConnectedDeviceStati()
				.compose(fragment.applySingleSchedulers())
				.subscribe(
						CpxStatusCardsNextHandler(fragment),
						CpxStatusCardsErrorHandler(fragment)
				)
	}
}
