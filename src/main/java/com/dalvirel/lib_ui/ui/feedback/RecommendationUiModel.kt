/*
 * Two-state sealed model for a UI recommendation: Faster or Slower.
 */
package com.dalvirel.lib_ui.ui.feedback

sealed class RecommendationUiModel {

    object Faster : RecommendationUiModel()

    object Slower : RecommendationUiModel()

}
