/*
 * Bundles an email, password and locale string for a signup request.
 */
package com.dalvirel.app_cps.domain.models

data class SignupRequestDto(
    val email: String,
    val password: String,
    val locale: String,
)
