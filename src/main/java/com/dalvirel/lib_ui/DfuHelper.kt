/*
 * Maps a hardware version string to a bundled firmware archive resource, and holds the firmware
 * version strings that count as current for each model family.
 */
package com.dalvirel.lib_ui

object DfuHelper {

    const val CPT_INCLUDED_FW_VERSION = "3954"
    const val CPS_INCLUDED_FW_VERSION = "4400"

    fun getFwZipFileResId(hardwareVersion: String): Int? {
        if (Regex("A[A-H]..").matches(hardwareVersion)) {
            return com.dalvirel.lib_ble.R.raw.firmware_cpsa_cpsv1_4400
        }
        if (Regex("B[A-F]..").matches(hardwareVersion)) {
            return com.dalvirel.lib_ble.R.raw.firmware_cpta_cptv1_3954
        }
        // Known hardware range without a bundled firmware.
        Regex("B[G-K]..").matches(hardwareVersion)
        return null
    }
}
