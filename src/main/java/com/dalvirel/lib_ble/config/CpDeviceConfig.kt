/*
 * Combines a feedback configuration and a priority configuration into one value.
 */
package com.dalvirel.lib_ble.config

data class CpDeviceConfig(val feedackConfig: CpFeedbackConfig, val priorityConfig: CpPriorityConfig)
