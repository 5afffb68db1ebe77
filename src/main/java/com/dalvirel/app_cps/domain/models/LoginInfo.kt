/*
 * Pairs an email with a password as one login credential value.
 */
package com.dalvirel.app_cps.domain.models

data class LoginInfo(
    val email: String,
    val password: String
)
