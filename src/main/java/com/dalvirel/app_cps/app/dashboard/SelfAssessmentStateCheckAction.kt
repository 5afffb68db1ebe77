package com.dalvirel.app_cps.app.dashboard

import u7.c_2

class SelfAssessmentStateCheckAction(private val fragment: DashboardFragment, private val func: () -> Unit) : () -> c_2 {
	override fun invoke(): c_2 {
		// func never runs on the first emitted state, only when a later one changes.
		return fragment.selfAssessmentRepository.selfAssessment
				.compose(fragment.applySingleSchedulers())
				.subscribe(
						SelfAssessmentStateHandler(fragment, func),
						SelfAssessmentErrorHandler(fragment)
				)
	}
}
