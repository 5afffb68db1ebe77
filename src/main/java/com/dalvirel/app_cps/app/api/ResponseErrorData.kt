/*
 * One field-level error from an API error body, with a default message.
 */
package com.dalvirel.app_cps.app.api

data class ResponseErrorData(
    val schemaPath: String,
    val message: String = "Request error"
)
