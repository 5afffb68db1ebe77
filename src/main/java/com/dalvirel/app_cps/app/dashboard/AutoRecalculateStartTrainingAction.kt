/*
 * Fetches the last connected device status, keeps only its full part and passes it to the
 * start-training handler; a failed fetch becomes an empty Optional instead.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.disposables.Disposable

class AutoRecalculateStartTrainingAction(private val fragment: DashboardFragment) : () -> Disposable {
	override fun invoke(): Disposable {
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
