package com.dalvirel.lib_ble.internal

/** Stores a health value as a crash log custom key, like TelemetryUtil. */
object SampleTimeStore {
    fun store(mode: SampleTimeMode, value: Int) = TelemetryUtil.store(mode.name.lowercase(), value)
}
