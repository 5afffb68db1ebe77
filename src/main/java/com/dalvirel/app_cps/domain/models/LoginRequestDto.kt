/*
 * Carries the email and password sent to sign a user in.
 */
package com.dalvirel.app_cps.domain.models

data class LoginRequestDto(
    val email: String,
    val password: String
)
