/*
 * Wraps a self-assessment state in an Optional by delegating to toOptional, as a reusable mapper
 * object.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional

object SelfAssessmentOptionalMapper : (SelfAssessmentState) -> Optional<SelfAssessmentState> {
	override fun invoke(assessment: SelfAssessmentState): Optional<SelfAssessmentState> {
		return assessment.toOptional()
	}
}
