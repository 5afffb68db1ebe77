/*
 * Converts an AppConfigDto into the AppConfig domain model by mapping each part separately: device
 * settings become a CpDeviceConfig, session strings are parsed into their enum types, and result
 * settings pass through as they are. An escalation name that is not recognised throws, so one bad
 * priority entry fails the whole conversion.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.CpEscalation
import com.dalvirel.lib_ble.config.CpDeviceConfig
import com.dalvirel.lib_ble.config.CpPriorityConfig

/**
 * resultConfig needs no conversion because the DTO already holds an AppConfig.ResultConfig.
 */
fun AppConfigDto.toDomainModel(): AppConfig {
    return AppConfig(
        deviceConfig = this.deviceConfig.toDomainModel(),
        resultConfig = this.resultConfig,
        sessionConfig = this.sessionConfig.toDomainModel(),
    )
}

/**
 * The feedback config is passed through, and the priority strings keep their list order in the
 * CpEscalation array, e.g. ["tooFast", "noRecoil"] gives [TooFast, NoRecoil].
 */
fun AppConfigDto.DeviceConfig.toDomainModel(): CpDeviceConfig {
    return CpDeviceConfig(
        this.feedbackConfig,
        priorityConfig = CpPriorityConfig(
            priority = this.priorityConfig.priority.map { escalationString ->
                escalationString.toCpEscalation()
            }.toTypedArray()
        )
    )
}

/**
 * Copies each value together with its locked flag, and parses only the three string settings. A
 * missing audioFeedbackDebounceTime becomes 5000 ms and unlocked, while a present one is copied as
 * given.
 */
fun AppConfigDto.SessionConfig.toDomainModel(): AppConfig.SessionConfig {
    return AppConfig.SessionConfig(
        numberOfTrainees = AppConfig.SessionConfig.ConfigValue(
            value = this.numberOfTrainees.value,
            locked = this.numberOfTrainees.locked
        ),
        sessionDuration = AppConfig.SessionConfig.ConfigValue(
            value = this.sessionDuration.value,
            locked = this.sessionDuration.locked
        ),
        feedbackMode = AppConfig.SessionConfig.ConfigValue(
            value = FeedbackType.fromString(this.feedbackMode.value),
            locked = this.feedbackMode.locked
        ),
        sessionType = AppConfig.SessionConfig.ConfigValue(
            value = SessionType.fromString(this.sessionType.value),
            locked = this.sessionType.locked
        ),
        targetFrequency = AppConfig.SessionConfig.ConfigValue(
            value = this.targetFrequency.value,
            locked = this.targetFrequency.locked
        ),
        resultType = AppConfig.SessionConfig.ConfigValue(
            value = ResultType.fromString(this.resultType.value),
            locked = this.resultType.locked
        ),
        showErcRoutine = AppConfig.SessionConfig.ConfigValue(
            value = this.showErcRoutine.value,
            locked = this.showErcRoutine.locked
        ),
        audioFeedbackDebounceTimeMs = this.audioFeedbackDebounceTime?.let { unwrappedAudioFeedbackDebounceTime ->
            AppConfig.SessionConfig.ConfigValue(
                value = unwrappedAudioFeedbackDebounceTime.value,
                locked = unwrappedAudioFeedbackDebounceTime.locked
            )
        } ?: AppConfig.SessionConfig.ConfigValue(value = 5000L, locked = false)
    )
}

/**
 * Matching is exact and case-sensitive, so "TooDeep" finds no branch and error() throws an
 * IllegalStateException.
 */
private fun String.toCpEscalation(): CpEscalation {
    return when (this) {
        "tooDeep" -> CpEscalation.TooDeep
        "tooFast" -> CpEscalation.TooFast
        "tooSlow" -> CpEscalation.TooSlow
        "noFlow" -> CpEscalation.NoFlow
        "tooLight" -> CpEscalation.TooLight
        "noRecoil" -> CpEscalation.NoRecoil
        else -> error("No CpEscalation for String $this found")
    }
}
