/*
 * Holds the app configuration in raw form before the mapping functions turn it into AppConfig:
 * modes, types and escalations stay plain strings, and each session setting carries a locked flag
 * beside its value.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.config.CpFeedbackConfig

data class AppConfigDto(
    val deviceConfig: DeviceConfig,
    val resultConfig: AppConfig.ResultConfig,
    val sessionConfig: SessionConfig,
) {
    data class SessionConfig(
        val numberOfTrainees: ConfigValue<Int>,
        val sessionDuration: ConfigValue<Int>,
        val feedbackMode: ConfigValue<String>,
        val sessionType: ConfigValue<String>,
        val targetFrequency: ConfigValue<Int>,
        val resultType: ConfigValue<String>,
        val showErcRoutine: ConfigValue<Boolean>,
        val audioFeedbackDebounceTime: ConfigValue<Long>?,
    ) {
        /**
         * Pairs a setting with whether it is locked; the mapper copies both fields unchanged.
         */
        data class ConfigValue<T>(
            val value: T,
            val locked: Boolean,
        )
    }
    data class DeviceConfig(
        val feedbackConfig: CpFeedbackConfig,
        val priorityConfig: PriorityConfig,
    ) {
        data class PriorityConfig(
            val priority: List<String>,
        )
    }
}
