package com.dalvirel.app_cps.app.api

import com.dalvirel.app_cps.app.api.retrofit.calladapters.ErrorParser
import com.dalvirel.app_cps.app.api.retrofit.calladapters.RxErrorHandlingCallAdapterFactory
import com.dalvirel.app_cps.app.api.retrofit.interceptors.GzipRequestInterceptor
import com.dalvirel.app_cps.app.api.retrofit.interceptors.HeaderInterceptor
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.app_cps.domain.models.LoginRequestDto
import com.dalvirel.app_cps.domain.models.PushTokenRequestDto
import com.dalvirel.app_cps.domain.models.SignupRequestDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer

/**
 * The app's LoginApi, built as networkModule builds it (header + gzip interceptors, Moshi, the error
 * handling call adapter), against the replacement server started here. AppResponseParser needs
 * AppPreferences, which joins the build later; until then the parser below only attaches the body
 * parsed as ApiErrorResponse, so the HTTP status and envelope the app maps are checked directly.
 */
class LoginApiServerTest {
    private val server = BackendServer.start(0)
    private var user: LoggedInUserInfo? = null
    private val parser = object : ErrorParser {
        override fun parseError(retrofit: Retrofit, throwable: Throwable): AppError = AppError.Generic(
            (throwable as? HttpException)?.response()?.errorBody()?.let {
                retrofit.responseBodyConverter<ApiErrorResponse>(ApiErrorResponse::class.java, arrayOf()).convert(it)
            },
            throwable,
        )
    }
    private val api = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor { user }).addInterceptor(GzipRequestInterceptor()).build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory(parser))
        .build()
        .create(LoginApi::class.java)

    @After
    fun stop() = server.stop()

    private fun failure(call: io.reactivex.rxjava3.core.Single<*>): Pair<Int, ApiErrorResponse?> {
        var error: AppError.Generic? = null
        call.test().await().assertError { error = it as AppError.Generic; true }
        return (error!!.throwable as HttpException).code() to error!!.apiErrorResponse
    }

    @Test
    fun signupLoginAndPushTokenRoundTrip() {
        api.signup(SignupRequestDto("trainee@mail.example", "longenough", "de")).test().await().assertComplete()
        val login = api.login(LoginRequestDto("trainee@mail.example", "longenough")).blockingGet().data
        assertEquals("trainee@mail.example", login.email)
        user = LoggedInUserInfo(login.userUUID, login.email, LoggedInUserInfo.AuthToken(login.accessToken))

        api.uploadPushToken(PushTokenRequestDto("push-1")).blockingGet()
        api.uploadPushToken(PushTokenRequestDto("push-2"), "Bearer ${login.accessToken}").blockingGet()
        api.deletePushToken(PushTokenRequestDto("push-1")).blockingGet()
        assertEquals(setOf("push-2"), server.pushTokens("trainee@mail.example"))
    }

    @Test
    fun refusedSignupsCarryTheSchemaPathTheSignupScreenReads() {
        api.signup(SignupRequestDto("taken@mail.example", "longenough", "en")).blockingGet()
        for ((request, schemaPath) in listOf(
            SignupRequestDto("taken@mail.example", "longenough", "en") to "#/properties/email/isInUse",
            SignupRequestDto("no-at-sign", "longenough", "en") to "#/properties/email/format",
            SignupRequestDto("new@mail.example", "short", "en") to "#/properties/password/minLength",
            SignupRequestDto("new@mail.example", "", "en") to "#/required",
        )) {
            val (code, body) = failure(api.signup(request))
            assertEquals(400, code)
            assertEquals(schemaPath, body!!.errorData!![0].schemaPath)
        }
    }

    @Test
    fun wrongPasswordEmptyFieldAndMissingOrStaleToken() {
        api.signup(SignupRequestDto("trainee@mail.example", "longenough", "en")).blockingGet()
        val (code, body) = failure(api.login(LoginRequestDto("trainee@mail.example", "wrongpassword")))
        assertEquals(401 to "Wrong email or password", code to body!!.getMessage())
        assertEquals(400, failure(api.login(LoginRequestDto("trainee@mail.example", ""))).first)

        assertEquals(403, failure(api.uploadPushToken(PushTokenRequestDto("push-1"))).first)
        user = LoggedInUserInfo("id", "trainee@mail.example", LoggedInUserInfo.AuthToken("stale"))
        assertEquals(401, failure(api.deletePushToken(PushTokenRequestDto("push-1"))).first)
        assertEquals(emptySet<String>(), server.pushTokens("trainee@mail.example"))
    }
}
