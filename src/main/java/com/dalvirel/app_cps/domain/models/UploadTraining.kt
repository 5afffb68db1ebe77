/*
 * Holds one training record whose device parameters are required, while its result and app
 * parameters are nullable and may be absent.
 */
package com.dalvirel.app_cps.domain.models

data class UploadTraining(
    val _id: String,
    val date: String,
    val type: String,
    val sessionDuration: Int,
    val feedbackMode: String,
    val sessionType: String,
    val frequency: Int,
    val resultType: String,
    val result: UploadTrainingResult?,
    val deviceParams: UploadTrainingDeviceParams,
    val appParams: UploadTrainingAppParams?
)
