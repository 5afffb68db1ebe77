/*
 * Retrofit endpoints for login, trainee sign-up, and registering or removing the push token. Each
 * call emits one wrapped response through an RxJava Single.
 */
package com.dalvirel.app_cps.app.api

import com.dalvirel.app_cps.domain.models.LoginRequestDto
import com.dalvirel.app_cps.domain.models.LoginResponseDto
import com.dalvirel.app_cps.domain.models.PushTokenRequestDto
import com.dalvirel.app_cps.domain.models.SignupRequestDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST

interface LoginApi {

    @POST("auth/login")
    fun login(@Body loginRequestDto: LoginRequestDto): Single<ResponseWrapper<LoginResponseDto>>

    @POST("auth/traineeSignUp")
    fun signup(@Body signupRequestDto: SignupRequestDto): Single<ResponseWrapper<Any>>

    @POST("cps/push")
    fun uploadPushToken(@Body pushTokenRequestDto: PushTokenRequestDto, @Header("Authorization") authToken: String? = null): Single<ResponseWrapper<Any>>

    @PATCH("cps/push")
    fun deletePushToken(@Body pushTokenRequestDto: PushTokenRequestDto): Single<ResponseWrapper<Any>>
}
