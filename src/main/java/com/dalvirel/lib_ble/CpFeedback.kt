/*
 * Copies feedback into a plain data record whose status fields are strings, built through three
 * companion factories. One factory copies every metric from a Feedback and marks the three status
 * fields NOTSET. The other two build zeroed records with recommendation NOTVALID: one carries the
 * given filter, validity and package-loss state names, and the other carries a fixed NO_DATA
 * disturbance status. Because the statuses are stored as enum names, all three shapes fit one type
 * and compare by value as a data class.
 */
package com.dalvirel.lib_ble

import de.smartrescue.dalvirel.DisplacementValidState
import de.smartrescue.dalvirel.Feedback
import de.smartrescue.dalvirel.FilterInitState
import de.smartrescue.dalvirel.PackageLostState

/**
 * The time field is never read from Feedback; each factory takes it from its caller.
 */
data class CpFeedback(
    val time: Long,
    val depth: Int,
    val frequency: Int,
    val recoil: Int,
    val noflow: Int,
    val recommendation: String,
    val silence: Boolean,
    val remainingPressures: Int,
    val remainingVentilations: Int,
    val trapezeDepth: Int,
    val trapezeFrequency: Int,
    val trapezeRecoil: Int,
    val avgDepth: Float,
    val avgFreq: Float,
    val avgRecoil: Float,
    val filterInit: String,
    val validFlag: String,
    val disturbanceStatus: String
) {

    companion object {
        /**
         * Copies each metric field by field, turns the recommendation enum into its constant name
         * and stamps the record with the caller's elapsedTime.
         */
        fun from(
            f: Feedback,
            elapsedTime: Long
        ): CpFeedback {
            // NOTSET in the three status fields marks them as not filled here, so these records
            // can be told apart from the logging records, which carry real state names.
            return CpFeedback(
                time = elapsedTime,
                depth = f.depth,
                frequency = f.frequency,
                recoil = f.recoil,
                noflow = f.noflow,
                recommendation = f.recomendation.name,
                silence = f.silence,
                remainingPressures = f.remainingPressures,
                remainingVentilations = f.remainingVentilations,
                trapezeDepth = f.trapezeDepth,
                trapezeFrequency = f.trapezeFrequency,
                trapezeRecoil = f.trapezeRecoil,
                avgDepth = f.avgDepth,
                avgFreq = f.avgFreq,
                avgRecoil = f.avgRecoil,
                filterInit = "NOTSET",
                validFlag = "NOTSET",
                disturbanceStatus = "NOTSET"
            )
        }

        /**
         * Builds a status-only record in which every metric is zero, silence is false and
         * recommendation is NOTVALID. Readers must use the three status names and not the metrics;
         * each name is the passed enum constant's name.
         */
        fun forLogging(
            filterInit: FilterInitState,
            validFlag: DisplacementValidState,
            disturbanceStatus: PackageLostState,
            time: Long
        ): CpFeedback {
            return CpFeedback(
                time = time,
                depth = 0,
                frequency = 0,
                recoil = 0,
                noflow = 0,
                recommendation = "NOTVALID",
                silence = false,
                remainingPressures = 0,
                remainingVentilations = 0,
                trapezeDepth = 0,
                trapezeFrequency = 0,
                trapezeRecoil = 0,
                avgDepth = 0f,
                avgFreq = 0f,
                avgRecoil = 0f,
                filterInit = filterInit.name,
                validFlag = validFlag.name,
                disturbanceStatus = disturbanceStatus.name
            )
        }

        /**
         * Builds the same zeroed shape as forLogging but takes no states. filterInit and validFlag
         * stay NOTSET, and disturbanceStatus is fixed to NO_DATA.
         */
        fun forLoggingOnDisconnect(
            time: Long
        ): CpFeedback {
            return CpFeedback(
                time = time,
                depth = 0,
                frequency = 0,
                recoil = 0,
                noflow = 0,
                recommendation = "NOTVALID",
                silence = false,
                remainingPressures = 0,
                remainingVentilations = 0,
                trapezeDepth = 0,
                trapezeFrequency = 0,
                trapezeRecoil = 0,
                avgDepth = 0f,
                avgFreq = 0f,
                avgRecoil = 0f,
                filterInit = "NOTSET",
                validFlag = "NOTSET",
                disturbanceStatus = "NO_DATA"
            )
        }
    }
}
