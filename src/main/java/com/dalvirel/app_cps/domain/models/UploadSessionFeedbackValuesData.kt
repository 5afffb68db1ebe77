/*
 * Pairs a session id with its list of CpFeedback values.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.CpFeedback

data class UploadSessionFeedbackValuesData(
    val sessionId: String,
    val data: List<CpFeedback>
)
