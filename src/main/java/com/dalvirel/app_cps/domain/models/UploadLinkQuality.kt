/*
 * Pairs an elapsed time in milliseconds with a link-quality label.
 */
package com.dalvirel.app_cps.domain.models

data class UploadLinkQuality (
    val elapsedMillis: Long,
    val quality: String
)
