/*
 * Immutable snapshot of OS, device and app build details plus foreground and background
 * timestamps, all kept as strings except the build number.
 */
package com.dalvirel.app_cps.domain.models

data class UploadAppStatus(
    val os: String,
    val osVersion: String,
    val manufacturer: String,
    val model: String,
    val device: String,
    val appVersion: String,
    val appBuild: Int,
    val appVariant: String,
    val appInstallationUuid: String,
    val lastForegroundTimestamp: String,
    val lastBackgroundTimestamp: String
)
