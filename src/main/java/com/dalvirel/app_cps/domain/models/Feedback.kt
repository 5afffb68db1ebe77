package com.dalvirel.app_cps.domain.models

/**
 * Represents the feedback data captured during a training session.
 * This includes depth, frequency, recoil measurements, and a recommendation.
 */
data class Feedback(
    val trainingUUID: String,
    val time: Long,
    val depth: Int,
    val frequency: Int,
    val recoil: Int,
    val noflow: Int,
    val recommendation: String,
    val silence: Boolean,
    val remainingPressures: Int,
    val remainingVentilations: Int,
    val trapezeDepth: Int,
    val trapezeFrequency: Int,
    val trapezeRecoil: Int,
    val avgDepth: Float,
    val avgFreq: Float,
    val avgRecoil: Float,
    val filterInit: String,
    val validFlag: String,
    val disturbanceStatus: String,
    val id: Int? = null
) {
    /**
     * Empty so extension functions can be declared as Feedback.name(...) elsewhere; id defaults to
     * null when none is supplied.
     */
    companion object
}
