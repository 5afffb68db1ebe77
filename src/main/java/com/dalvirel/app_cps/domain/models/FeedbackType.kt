/*
 * Maps stored feedback-type strings to enum entries, each of which also supplies a string resource
 * label through HasResourceLabel.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.util.HasResourceLabel

/**
 * Enum representing the different types of feedback available for a training.
 */
enum class FeedbackType(
    val value: String,
    override val labelResId: Int
) : HasResourceLabel {
    None("none", R.string.feedback_type_none_label),
    Simple("simple", R.string.feedback_type_simple_label),
    Expert("expert", R.string.feedback_type_expert_label);

    companion object {
        private val map = entries.associateBy(FeedbackType::value)
        /**
         * The lookup is exact and case-sensitive, and an unknown string throws
         * IllegalStateException instead of returning null.
         */
        fun fromString(type: String) = map[type] ?: error("FeedbackType type not found: $type")
    }
}
