/*
 * Wraps a domain training result and normalizes its four percentage metrics once, at construction;
 * equality and copy consider only the wrapped result.
 */
package com.dalvirel.app_cps.presentation.models

import com.dalvirel.app_cps.app.extensions.toNormalized
import com.dalvirel.app_cps.domain.models.TrainingResult

data class TrainingResultUiModel(val result: TrainingResult) {
  val flow = result.flowPercent.toNormalized()
  val depth = result.cprCorrectDepthPercent.toNormalized()
  val recoil = result.cprCorrectRecoilPercent.toNormalized()
  val frequency = result.cprCorrectFrequencyPercent.toNormalized()
}
