/*
 * Records one link-quality reading with its elapsed time for a training; only createdAt is
 * mutable.
 */
package com.dalvirel.app_cps.domain.models

data class TrainingLinkQuality(
    val trainingId: Int,
    val quality: String,
    val elapsedTime: Long,
    override var createdAt: Long,
    override val id: Int? = null,
) : DatabaseModel
