/*
 * Immutable record that pairs one indexed sample's raw string with its derived timing, values,
 * status strings, temperatures, acceleration counts and link quality.
 */
package com.dalvirel.lib_ble

import com.dalvirel.lib_ble.internal.Quality

data class CpDebugData(
    val index: Int,
    val raw: String,
    val odrSampleTime: Int,
    val time: Long,
    val value: Double,
    val freq: Double,
    val recoil: Boolean,
    val valueRaw: Double,
    val validFlag: String,
    val filterInit: String,
    val currentTemperature: Int,
    val calibrationTemperature: Int,
    val negativeAcceleration: Int,
    val positiveAcceleration: Int,
    val disturbanceStatus: String,
    val linkQuality: Quality
)
