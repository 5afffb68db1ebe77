/*
 * Reads the self-assessment from the repository on the fragment's schedulers, passing the state
 * and callback to the state handler and any failure to the error handler.
 */
package com.dalvirel.app_cps.app.dashboard

import io.reactivex.rxjava3.disposables.Disposable

class SelfAssessmentStateCheckAction(private val fragment: DashboardFragment, private val func: () -> Unit) : () -> Disposable {
	override fun invoke(): Disposable {
		return fragment.selfAssessmentRepository.getSelfAssessment()
				.compose(fragment.applySingleSchedulers())
				.subscribe(
						SelfAssessmentStateHandler(fragment, func),
						SelfAssessmentErrorHandler(fragment)
				)
	}
}
