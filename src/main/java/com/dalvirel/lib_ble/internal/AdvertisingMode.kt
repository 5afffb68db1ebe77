/*
 * Names the two advertising speeds a device can report, slow or fast.
 */
package com.dalvirel.lib_ble.internal

enum class AdvertisingMode {
    SlowAdvertising,
    FastAdvertising
}
