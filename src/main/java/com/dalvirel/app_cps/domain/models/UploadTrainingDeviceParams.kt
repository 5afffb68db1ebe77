/*
 * Bundles connection-interval and link-quality lists with nullable hardware parameters.
 */
package com.dalvirel.app_cps.domain.models

data class UploadTrainingDeviceParams(
    val connectionIntervals: List<UploadConnectionInterval>,
    val linkQualities: List<UploadLinkQuality>,
    val hardwareParams: UploadDeviceHardwareParams?
)
