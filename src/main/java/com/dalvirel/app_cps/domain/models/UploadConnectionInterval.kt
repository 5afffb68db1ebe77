/*
 * Immutable pair of a Long elapsed time and a Float interval, compared by value.
 */
package com.dalvirel.app_cps.domain.models

data class UploadConnectionInterval(val elapsedMillis: Long, val intervalMillis: Float)
