/*
 * Groups a CpResult, a CpFeedbackConfig and an emergency flag into one value.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.CpResult
import com.dalvirel.lib_ble.config.CpFeedbackConfig

data class StoreTrainingResultInfo(
    val isEmergency: Boolean,
    val result: CpResult,
    val cpFeedbackConfig: CpFeedbackConfig,
)
