/*
 * Stores one connection interval in milliseconds for a training, with its elapsed time.
 */
package com.dalvirel.app_cps.domain.models

data class ConnectionInterval(
    val trainingId: Int,
    /** The Connection Interval in ms */
    val intervalMs: Float,
    val elapsedTime: Long,
    override var createdAt: Long,
    override val id: Int? = null
) : DatabaseModel
