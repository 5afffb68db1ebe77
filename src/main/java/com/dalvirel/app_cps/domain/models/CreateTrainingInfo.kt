/*
 * Settings for creating a training session: emergency flag, duration in seconds, frequency and
 * display choices.
 */
package com.dalvirel.app_cps.domain.models

data class CreateTrainingInfo(
    val isEmergency: Boolean,
    val sessionDurationSeconds: Int,
    val feedbackType: FeedbackType,
    val sessionType: SessionType,
    val resultType: ResultType,
    val frequency: Int,
    val showErcRoutine: Boolean
)
