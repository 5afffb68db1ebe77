package com.dalvirel.lib_ble.internal

/** Device values reported by the health characteristic that SampleTimeStore keeps; the key is the name in lower case. */
enum class SampleTimeMode {
    CPX_ODR_SAMPLE_TIME,
    CPX_BUTTON_COUNT,
    CPX_CURRENT_TEMPERATURE,
    CPX_PRODUCTION_WEEK,
    CPX_NEGATIVE_ACCELERATION,
}
