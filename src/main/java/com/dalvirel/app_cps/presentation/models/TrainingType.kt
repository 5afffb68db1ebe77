/*
 * Maps each training kind to its stored string key and a label string resource.
 */
package com.dalvirel.app_cps.presentation.models

import com.dalvirel.app_cps.R

enum class TrainingType(val value: String, val labelResId: Int) {
  Single("single", R.string.training_type_single),
  Group("group", R.string.training_type_group);

  companion object {
    private val map = entries.associateBy(TrainingType::value)
    /**
     * Throws IllegalStateException for an unknown key, and the lookup is case-sensitive.
     */
    fun fromString(type: String) =
      map[type] ?: error("TrainingType type not found: $type")
  }
}
