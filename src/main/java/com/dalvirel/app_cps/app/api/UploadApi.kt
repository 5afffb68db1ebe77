/*
 * Retrofit endpoints that post app status, device status, finished trainings, session debug data,
 * raw feedback values and onboarding progress. Each returns an RxJava Single of a wrapped response
 * whose payload is typed Any, so callers learn success or failure but read no typed result.
 */
package com.dalvirel.app_cps.app.api

import com.dalvirel.app_cps.domain.models.OnboardingProgress
import com.dalvirel.app_cps.domain.models.UploadAppStatus
import com.dalvirel.app_cps.domain.models.UploadDeviceStatus
import com.dalvirel.app_cps.domain.models.UploadSessionDebugData
import com.dalvirel.app_cps.domain.models.UploadSessionFeedbackValuesData
import com.dalvirel.app_cps.domain.models.UploadTraining
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface UploadApi {

    @POST("mobile/status")
    fun uploadAppStatus(@Body appStatus: UploadAppStatus): Single<ResponseWrapper<Any>>

    @POST("cpx/user/device")
    fun uploadCpxStatus(@Body cpxStatus: UploadDeviceStatus): Single<ResponseWrapper<Any>>

    @POST("cps/single-training")
    fun uploadTraining(@Body training: UploadTraining): Single<ResponseWrapper<Any>>

    @POST("debug")
    fun uploadDebugData(@Body uploadData: UploadSessionDebugData): Single<ResponseWrapper<Any>>

    /**
     * Raw per-session feedback values go to the rawData path, separate from the debug upload.
     */
    @POST("rawData")
    fun uploadSessionFeedbackValues(@Body uploadData: UploadSessionFeedbackValuesData): Single<ResponseWrapper<Any>>

    @POST("onboarding")
    fun uploadOnboardingProgress(@Body progress: OnboardingProgress): Single<ResponseWrapper<Any>>
}
