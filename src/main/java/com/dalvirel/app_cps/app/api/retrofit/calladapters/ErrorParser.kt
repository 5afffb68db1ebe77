package com.dalvirel.app_cps.app.api.retrofit.calladapters

import com.dalvirel.app_cps.domain.error.AppError

import retrofit2.Retrofit

/**
 * Parser that turns the error of a failed call, such as a server response with a non-2xx code, into an [AppError]
 */
interface ErrorParser {
    /**
     * The returned AppError replaces the original error emitted by the Rx stream.
     */
    fun parseError(retrofit: Retrofit, throwable: Throwable): AppError
}
