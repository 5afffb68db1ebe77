/*
 * Immutable record of a device's identity, versions and counters, reusing the BLE library's health
 * and charge types.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth

/**
 * Only stateOfHealth and stateOfCharge may be null; no field has a default, so callers must supply
 * each one.
 */
data class UploadDeviceHardwareParams(
    val name: String,
    val address: String,
    val manufacturerName: String,
    val modelNumber: String,
    val firmwareVersion: String,
    val hardwareVersion: String,
    val serialNumber: String,
    val firmwareUpdates: Int,
    val stateOfHealth: StateOfHealth?,
    val stateOfCharge: StateOfCharge?,
    val odrSampleTime: Int,
    val buttonCount: Int
)
