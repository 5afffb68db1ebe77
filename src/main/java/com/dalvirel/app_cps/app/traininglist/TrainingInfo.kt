/*
 * Holds one training's date, id and result type for the list.
 */
package com.dalvirel.app_cps.app.traininglist

import com.dalvirel.app_cps.domain.models.ResultType

data class TrainingInfo(
    val date: String,
    val id: Int,
    val resultType: ResultType
)
