/*
 * Turns the throwable from a failed Retrofit call into an AppError. For an HttpException, the
 * error body is converted into an ApiErrorResponse by the Retrofit instance's own response
 * converter, with its status set to the HTTP code. If conversion fails, the raw body text is used
 * instead. The HTTP code then picks the AppError subtype, and 401 and 406 also drop the stored
 * current-user info. Unknown-host and connect failures become ServerNotReachable, and anything
 * else becomes Generic.
 */
package com.dalvirel.app_cps.app.api.retrofit.calladapters

import android.util.Log

import com.dalvirel.app_cps.app.api.ApiErrorResponse
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.error.AppError

import retrofit2.HttpException
import retrofit2.Retrofit

import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.UnknownHostException

class AppResponseParser(val prefs: AppPreferences) : ErrorParser {

    override fun parseError(retrofit: Retrofit, throwable: Throwable): AppError {
        if (throwable is HttpException) {
            val code = throwable.code()
            var errorPojo: ApiErrorResponse? = null
            // errorPojo stays null when there is no response or no error body, so the AppError
            // built below then carries a null apiErrorResponse.
            throwable.response()?.errorBody()?.also { rawResponse ->
                try {
                    val converter = retrofit.responseBodyConverter<ApiErrorResponse>(ApiErrorResponse::class.java, arrayOf())
                    // The status is replaced by the HTTP code whatever the body said, so a 404
                    // gives status "404". If the converter returns null, errorPojo stays null.
                    errorPojo = converter.convert(rawResponse)?.copy(
                        status = code.toString()
                    )
                } catch (jsonParserException: Exception) {
                    Log.w("AppResponseParser", "Failed to parse app response", jsonParserException)
                    // Reading the raw body can itself throw, so a second fallback keeps a message
                    // built from that exception.
                    try {
                        // Fall back to the raw body text when it is not a valid error object
                        errorPojo = ApiErrorResponse(status = code.toString(), message = rawResponse.string())
                    } catch (theRealError: Exception) {
                        errorPojo = ApiErrorResponse(status = code.toString(), message = "Could not parse Error Response: ${theRealError.message}")
                    }
                }
            }
            // Both 403 and 502 map to NotLoggedIn, and any unlisted code, such as 500, maps to
            // Generic.
            return when (code) {
                HttpURLConnection.HTTP_BAD_REQUEST  -> AppError.InvalidCredentials(apiErrorResponse = errorPojo, throwable = throwable)
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    // The stored user info is removed before the error is returned, so later reads
                    // of that key find nothing.
                    prefs.remove(AppPrefKey.CurrentUserInfo.key)
                    AppError.BadCredentials(apiErrorResponse = errorPojo, throwable = throwable)
                }
                HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_BAD_GATEWAY -> AppError.NotLoggedIn(apiErrorResponse = errorPojo, throwable = throwable)
                HttpURLConnection.HTTP_NOT_FOUND    -> AppError.NotFound(apiErrorResponse = errorPojo, throwable = throwable)
                HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
                    prefs.remove(AppPrefKey.CurrentUserInfo.key)
                    AppError.InvalidRole(apiErrorResponse = errorPojo, throwable = throwable)
                }
                else                                -> AppError.Generic(apiErrorResponse = errorPojo, throwable = throwable)
            }
        } else if (throwable is UnknownHostException || throwable is ConnectException) {
            // No apiErrorResponse is attached here, because no server reply was received.
            return AppError.ServerNotReachable(throwable = throwable)
        } else {
            return AppError.Generic(throwable = throwable)
        }
    }
}
