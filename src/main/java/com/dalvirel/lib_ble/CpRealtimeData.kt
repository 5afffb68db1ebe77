/*
 * Wraps one realtime displacement sample, with its calibration and recoil flags, optional feedback
 * values and a recommendation, in a data class. The class is built through overloaded factories in
 * its companion. The Displacement-based factories copy time, value and recoil and set isCalibrated
 * only when the filter init state is COMPLETE. The three-argument factory also stores an index and
 * fills the feedback and recommendation fields when feedback is given.
 */
package com.dalvirel.lib_ble

import de.smartrescue.dalvirel.Displacement
import de.smartrescue.dalvirel.Feedback
import de.smartrescue.dalvirel.FilterInitState

/**
 * The feedback and recommendation fields are null whenever a sample is built without feedback, and
 * index stays 0 unless the three-argument factory sets it.
 */
data class CpRealtimeData(
    val time: Long,
    val displacement: Double,
    val isCalibrated: Boolean,
    val recoil: Boolean,
    val feedbackDepth: Int?,
    val feedbackFrequency: Int?,
    val feedbackRecoil: Int?,
    val feedbackNoFlow: Int?,
    val feedbackRemainingPressures: Int?,
    val feedbackRemainingVentilations: Int?,
    val recommendationName: String?,
    val recommendationUrgency: Int?,
    val index: Byte = 0
) {
    companion object {
        /**
         * Builds a sample from bare values: time is 0, isCalibrated is always true and index keeps
         * its default 0.
         */
        fun from(displacement: Double, recoil: Boolean) =
            CpRealtimeData(
                time = 0L,
                displacement = displacement,
                isCalibrated = true,
                recoil = recoil,
                feedbackDepth = null,
                feedbackFrequency = null,
                feedbackRecoil = null,
                feedbackNoFlow = null,
                feedbackRemainingPressures = null,
                feedbackRemainingVentilations = null,
                recommendationName = null,
                recommendationUrgency = null
            )

        /**
         * Any filterInit other than COMPLETE gives isCalibrated false, and index stays 0.
         */
        fun from(displacement: Displacement) =
            CpRealtimeData(
                time = displacement.time,
                displacement = displacement.value,
                isCalibrated = displacement.filterInit == FilterInitState.COMPLETE,
                recoil = displacement.recoil,
                feedbackDepth = null,
                feedbackFrequency = null,
                feedbackRecoil = null,
                feedbackNoFlow = null,
                feedbackRemainingPressures = null,
                feedbackRemainingVentilations = null,
                recommendationName = null,
                recommendationUrgency = null,
            )

        fun from(displacement: Displacement, index: Byte, feedback: Feedback?)
            : CpRealtimeData {
            // The return inside let leaves the whole function, so the code after this block runs
            // only when feedback is null.
            feedback?.let { fb ->
                val rec = CpRecommendation.from(fb)
                return CpRealtimeData(
                    time = displacement.time,
                    displacement = displacement.value,
                    isCalibrated = displacement.filterInit == FilterInitState.COMPLETE,
                    recoil = displacement.recoil,
                    feedbackDepth = fb.depth,
                    feedbackFrequency = fb.frequency,
                    feedbackRecoil = fb.recoil,
                    feedbackNoFlow = fb.noflow,
                    feedbackRemainingPressures = fb.remainingPressures,
                    feedbackRemainingVentilations = fb.remainingVentilations,
                    recommendationName = rec.name,
                    recommendationUrgency = rec.urgency,
                    index = index
                )
            }
            // Reached only for null feedback, and it still keeps the caller's index.
            return CpRealtimeData(
                time = displacement.time,
                displacement = displacement.value,
                isCalibrated = displacement.filterInit == FilterInitState.COMPLETE,
                recoil = displacement.recoil,
                feedbackDepth = null,
                feedbackFrequency = null,
                feedbackRecoil = null,
                feedbackNoFlow = null,
                feedbackRemainingPressures = null,
                feedbackRemainingVentilations = null,
                recommendationName = null,
                recommendationUrgency = null,
                index = index
            )
        }
    }
}
