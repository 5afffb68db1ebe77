/*
 * Stores each self-assessment state on the fragment; the first one is only recorded, and later
 * ones run the callback only when they differ from the stored state.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.SelfAssessmentState

class SelfAssessmentStateHandler(private val fragment: DashboardFragment, private val func: () -> Unit) : (SelfAssessmentState) -> Unit {
	override fun invoke(assessmentState: SelfAssessmentState) {
		if (fragment.latestSelfAssessmentState == null) {
			fragment.latestSelfAssessmentState = assessmentState
		} else if (fragment.latestSelfAssessmentState != assessmentState) {
			fragment.latestSelfAssessmentState = assessmentState
			func.invoke()
		}
	}
}
