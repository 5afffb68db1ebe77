/*
 * Holds operating system, device and app build details as eight plain strings for an upload.
 */
package com.dalvirel.app_cps.domain.models

data class UploadTrainingAppParams(
    val os: String,
    val osVersion: String,
    val manufacturer: String,
    val model: String,
    val device: String,
    val appVersion: String,
    val appBuild: String,
    val appVariant: String
)
