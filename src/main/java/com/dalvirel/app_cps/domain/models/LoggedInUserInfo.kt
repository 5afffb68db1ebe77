package com.dalvirel.app_cps.domain.models

/**
 * Represents the authenticated user's information, including their unique identifier,
 * email address, and authentication token.
 */
data class LoggedInUserInfo(
    val userUUID: String,
    val email: String,
    val authToken: AuthToken
) {
    /**
     * Own type, so a token can't be passed as any plain String.
     */
    data class AuthToken(val token: String)
}
