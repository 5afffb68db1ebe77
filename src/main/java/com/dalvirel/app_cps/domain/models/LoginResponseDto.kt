/*
 * Holds the sign-in reply, mapping the JSON keys `_id`, `familyName` and `token` onto clearer
 * property names.
 */
package com.dalvirel.app_cps.domain.models

import com.squareup.moshi.Json

data class LoginResponseDto(
    @Json(name = "_id")
    val userUUID: String,
    val firstName: String,
    @Json(name = "familyName")
    val lastName: String,
    val email: String,
    @Json(name = "token")
    val accessToken: String,
)
