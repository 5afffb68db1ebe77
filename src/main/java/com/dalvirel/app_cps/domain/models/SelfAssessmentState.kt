/*
 * Pairs a self-assessed skill level with optional extra answers. Options and each of its two flags
 * may be null.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.util.HasResourceLabel

data class SelfAssessmentState(val state: State, val options: Options?) {
    data class Options(val longerThanTwoYears: Boolean?, val withVentilation: Boolean?)

    enum class State(val value: String, override val labelResId: Int): HasResourceLabel {
        Beginner("beginner", R.string.assessment_type_beginner),
        Amateur("amateur", R.string.assessment_type_amateur),
        Professional("professional", R.string.assessment_type_professional),
        ProfessionalSkippingVitals("professional-skipping-vitals", R.string.assessment_type_professional_skipping_vitals);

        companion object {
            private val map = entries.associateBy { it.value }
            /**
             * Lookup is by value, so "professional-skipping-vitals" gives
             * ProfessionalSkippingVitals. The constant name or an unknown string throws
             * IllegalStateException instead of returning null.
             */
            fun fromString(state: String): State =
                map[state] ?: error("AssessmentState not found: $state")
        }
    }
}
