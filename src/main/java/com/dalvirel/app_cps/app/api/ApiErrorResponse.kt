/*
 * Error body from the API, parsed with Moshi from the errorMessage key. getMessage appends the
 * comma-joined field error messages after the main message, or returns the message alone, or an
 * empty string if it is null.
 */
package com.dalvirel.app_cps.app.api

import com.squareup.moshi.Json

data class ApiErrorResponse(
    val status: String = "error",
    val code: Int = -1,
    @Json(name = "errorMessage") private val message: String?,
    val errorData: List<ResponseErrorData>? = null
) {
    fun getMessage(): String {
        return when {
            !errorData.isNullOrEmpty() -> "$message: ${errorData.joinToString (", "){ it.message }}"
            else -> message ?: ""
        }
    }
}
