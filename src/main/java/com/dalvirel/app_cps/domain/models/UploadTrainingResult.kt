/*
 * Carries fourteen nullable integer training metrics for upload, copied one-to-one from a
 * TrainingResult by the companion factory.
 */
package com.dalvirel.app_cps.domain.models

data class UploadTrainingResult(
    val duration: Int?,
    val frequency: Int?,
    val frequencyPercent: Int?,
    val depth: Int?,
    val depthPercent: Int?,
    val flow: Int?,
    val flowPercent: Int?,
    val cprTotalPresses: Int?,
    val cprCorrectDepth: Int?,
    val cprCorrectDepthPercent: Int?,
    val cprCorrectFrequency: Int?,
    val cprCorrectFrequencyPercent: Int?,
    val cprCorrectRecoil: Int?,
    val cprCorrectRecoilPercent: Int?
) {
    companion object {
        /**
         * Returns null for null input. Otherwise it reads each same-named property of the input
         * inside with and builds a new instance.
         */
        fun fromTrainingResult(trainingResult: TrainingResult?): UploadTrainingResult? {
            return if (trainingResult == null) {
                null
            } else with(trainingResult) {
                // Arguments are positional, so their order must match the constructor; swapping
                // two Int? values such as depth and flow would still compile but mix them.
                UploadTrainingResult(
                    duration,
                    frequency,
                    frequencyPercent,
                    depth,
                    depthPercent,
                    flow,
                    flowPercent,
                    cprTotalPresses,
                    cprCorrectDepth,
                    cprCorrectDepthPercent,
                    cprCorrectFrequency,
                    cprCorrectFrequencyPercent,
                    cprCorrectRecoil,
                    cprCorrectRecoilPercent
                )
            }
        }
    }
}
