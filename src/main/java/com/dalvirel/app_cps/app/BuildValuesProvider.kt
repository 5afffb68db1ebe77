/*
 * Describes the build and device values that App fills from literals and Build fields.
 */
package com.dalvirel.app_cps.app

interface BuildValuesProvider {

    val versionName: String
    val versionCode: Int

    val buildType: String
    val os: String
    val manufacturer: String
    val model: String
    val device: String
}
