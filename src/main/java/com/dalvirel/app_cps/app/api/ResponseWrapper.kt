/*
 * Envelope pairing a status, "ok" by default, with the typed data payload.
 */
package com.dalvirel.app_cps.app.api

data class ResponseWrapper<out T : Any>(
    val status: String = "ok",
    val data: T
)
