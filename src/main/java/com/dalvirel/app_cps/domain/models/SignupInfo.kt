/*
 * Holds an email and password pair for signup.
 */
package com.dalvirel.app_cps.domain.models

data class SignupInfo(
    val email: String,
    val password: String
)
