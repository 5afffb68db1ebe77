/*
 * Defines AppError, a sealed Throwable hierarchy of the app's failure cases, so a `when` over it
 * can list every case. The data classes that hold an ApiErrorResponse build their message from
 * that response first, then from the wrapped throwable, and keep the throwable as the cause.
 * Objects are cases with no data.
 */
package com.dalvirel.app_cps.domain.error

import com.dalvirel.app_cps.app.api.ApiErrorResponse

sealed class AppError(message: String? = null, cause: Throwable? = null) :
    Throwable(message, cause) {
    object LoginInputError : AppError()

    object SignupInputError : AppError()

    /**
     * throwable has no default here or in the next two classes, so callers must pass it, even as
     * null. With no response and a throwable saying "timeout", the message is "timeout"; with
     * neither, it is null.
     */
    data class BadCredentials(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable?,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message,
        cause = throwable,
    )

    data class InvalidCredentials(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable?,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message,
        cause = throwable,
    )

    data class InvalidRole(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable?,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message,
        cause = throwable,
    )

    /**
     * The message is always this fixed text, whatever throwable says.
     */
    data class ServerNotReachable(val throwable: Throwable? = null) :
        AppError("Server not reachable", throwable)

    data class Generic(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable? = null,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message,
        cause = throwable,
    )

    data class NotFound(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable? = null,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message,
        cause = throwable,
    )

    /**
     * This is the only response-based case with a fallback text.
     */
    data class NotLoggedIn(
        val apiErrorResponse: ApiErrorResponse? = null,
        val throwable: Throwable? = null,
    ) : AppError(
        message = apiErrorResponse?.getMessage() ?: throwable?.message ?: "Not logged in",
        cause = throwable,
    )

    /**
     * Singletons have no cause and compare by identity.
     */
    object MaxNumberSelectedTraineesReached : AppError()

    object MaxNumberTraineesPerTrainingReached : AppError()

    object NoLoggedInUserFound : AppError()

    object TraineeEmailAlreadySet : AppError()

    object DeviceConnectionLost : AppError("Bluetooth Device connection lost")

    object NoResultAvailable : AppError()

    /**
     * The user-facing hint lives in the message itself.
     */
    object AppConfigIsNull :
        AppError("AppConfig is null. Please Check Internet connection and restart the App to try again.")
}
