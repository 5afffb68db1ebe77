/*
 * Carries the push notification token sent to register the device.
 */
package com.dalvirel.app_cps.domain.models

data class PushTokenRequestDto(
    val token: String,
)
