/*
 * Holds one training session's settings and upload flags; createdAt is its only mutable property.
 */
package com.dalvirel.app_cps.domain.models

/**
 * Only isUploaded, resultId, id and _increment have defaults; every other field must be passed.
 */
data class Training(
    val uuid: String,
    val userId: Int,
    val isEmergency: Boolean,
    val sessionDuration: Int,
    val feedbackType: FeedbackType,
    val sessionType: SessionType,
    val resultType: ResultType,
    val frequency: Int,
    val showErcRoutine: Boolean,
    val isRawDataUploaded: Boolean,
    val isUploaded: Boolean = false,
    val resultId: Int? = null,
    override var createdAt: Long,
    override val id: Int? = null,
    val _increment: Int = 0
) : DatabaseModel
