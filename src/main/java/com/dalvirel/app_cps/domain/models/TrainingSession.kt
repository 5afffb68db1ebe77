/*
 * Room entity linking a string-keyed session to an optional result id.
 */
package com.dalvirel.app_cps.domain.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TrainingSession(
    @PrimaryKey val uuid: String,
    val resultId: Int?,
)
