/*
 * Groups the app's device, result and session settings into immutable data classes, so changes are
 * made by copying. Each session setting carries its value together with its own locked flag.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.config.CpDeviceConfig

data class AppConfig(
    val deviceConfig: CpDeviceConfig,
    val resultConfig: ResultConfig,
    val sessionConfig: SessionConfig
) {
    data class SessionConfig(
        val numberOfTrainees: ConfigValue<Int>,
        val sessionDuration: ConfigValue<Int>,
        val feedbackMode: ConfigValue<FeedbackType>,
        val sessionType: ConfigValue<SessionType>,
        val targetFrequency: ConfigValue<Int>,
        val resultType: ConfigValue<ResultType>,
        val showErcRoutine: ConfigValue<Boolean>,
        val audioFeedbackDebounceTimeMs: ConfigValue<Long>
    ) {
        /**
         * Every field of SessionConfig uses this wrapper, whatever its value type.
         */
        data class ConfigValue<T>(val value: T, val locked: Boolean)
    }

    data class ResultConfig(
        val simple: Simple
    ) {
        /**
         * Thresholds default to 33 and 66 when not given.
         */
        data class Simple(
            val thresholdGood: Int = 33,
            val thresholdGreat: Int = 66
        )
    }
}
