/*
 * Turns a finished chest-compression session's statistics into one immutable summary of averages,
 * percentages and counts, and can merge two such summaries. `fromStatistic` reads a `Statistic`
 * and scores its average frequency and depth against a `CpFeedbackConfig`. `and` combines two
 * results into one, weighting averages by press count, and re-scores them with the same config
 * helpers. No state is shared between calls.
 */
package com.dalvirel.lib_ble

import android.util.Log
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import de.smartrescue.dalvirel.Statistic
import kotlin.math.roundToInt

/**
 * The `*Percent` fields are 0..100 scores. Session percents come from config bands, flow percent
 * from time, and `cprCorrect*Percent` from the share of presses.
 */
data class CpResult(
    val sessionDuration: Int,
    val sessionFrequency: Int,
    val sessionFrequencyPercent: Int,
    val sessionDepth: Int,
    val sessionDepthPercent: Int,
    val sessionFlow: Int,
    val sessionFlowPercent: Int,

    val cprTotalPresses: Int,
    val cprCorrectDepth: Int,
    val cprCorrectDepthPercent: Int,
    val cprCorrectFrequency: Int,
    val cprCorrectFrequencyPercent: Int,
    val cprCorrectRecoil: Int,
    val cprCorrectRecoilPercent: Int,
) {
    /**
     * The two scoring helpers are private and used by both `fromStatistic` and `and`, so both
     * paths grade values the same way.
     */
    companion object {
        // Percent score: 100 inside [min, max], falling linearly to 0 at the outer limits.
        private fun calcSessionDepthPercent(
            sessionDepth: Int,
            config: CpFeedbackConfig
        ): Int {
            val d0 = config.minDepthLimit
            val d1 = config.minDepth
            val d2 = config.maxDepth
            val d3 = config.maxDepthLimit

            // Example limits 40/50/60/70 with depth 45 give `m` = 10 and a score of 50. Depth 50
            // hits the inner range first and scores 100. The result is truncated by `toInt`.
            if (sessionDepth in d0..d3) {
                if (sessionDepth in d1..d2) {
                    return 100
                } else if (sessionDepth in d0..d1) {
                    // When `d0` equals `d1` the slope is 0, so a value exactly at that limit
                    // scores 0 rather than dividing by zero.
                    val m = if (d1 - d0 == 0) 0f else 100 / (d1 - d0).toFloat()
                    return (m * (sessionDepth - d0)).toInt()
                } else if (sessionDepth in d2..d3) {
                    val m = if (d3 - d2 == 0) 0f else 100 / (d3 - d2).toFloat()
                    return (m * (d3 - sessionDepth)).toInt()
                } else {
                    // This branch is reached only when the four limits are not in ascending order,
                    // and it throws `IllegalStateException`.
                    error("WAT?")
                }
            } else {
                return 0
            }
        }

        /**
         * This has the same trapezoid shape as the depth scoring, applied to the frequency limits.
         */
        private fun calcSessionFrequencyPercent(
            sessionFreq: Int,
            config: CpFeedbackConfig
        ): Int {
            val f0 = config.minFreqLimit
            val f1 = config.minFreq
            val f2 = config.maxFreq
            val f3 = config.maxFreqLimit

            if (sessionFreq in f0..f3) {
                if (sessionFreq in f1..f2) {
                    return 100
                } else if (sessionFreq in f0..f1) {
                    val m = if (f1 - f0 == 0) 0f else 100 / (f1 - f0).toFloat()
                    return (m * (sessionFreq - f0)).toInt()
                } else if (sessionFreq in f2..f3) {
                    val m = if (f3 - f2 == 0) 0f else 100 / (f3 - f2).toFloat()
                    return (m * (f3 - sessionFreq)).toInt()
                } else {
                    error("WAT?")
                }
            } else {
                return 0
            }
        }

        /**
         * Durations are truncated to whole units, and average frequency and depth are rounded to
         * the nearest integer before scoring.
         */
        fun fromStatistic(
            statistics: Statistic,
            config: CpFeedbackConfig
        ): CpResult {
            val sDur = statistics.timeSession.toInt()
            val sFreq = statistics.avgFreq.roundToInt()
            val sDepth = statistics.avgDepth.roundToInt()
            val sTotalPresses = statistics.countSamples
            val sCorrectDepth = statistics.correctDepth
            val sCorrectFreq = statistics.correctFreq
            val sCorrectRecoil = statistics.correctRecoil

            // Flow time is the session time minus the time without compressions. For example, 120
            // - 30 gives 90, which is a flow percent of 75.
            val sFlow = sDur - statistics.timeNoFlow.toInt()
            val sFlowP = if (sDur == 0) 0 else ((sFlow.toFloat() / sDur) * 100).roundToInt()

            // Each correct-count percent is a share of all presses, and 0 when there were no
            // presses. For example, 45 of 60 gives 75.
            val sCorrectDepthP =
                if (sTotalPresses == 0) 0 else ((sCorrectDepth.toFloat() / sTotalPresses) * 100).roundToInt()
            val sCorrectFreqP =
                if (sTotalPresses == 0) 0 else ((sCorrectFreq.toFloat() / sTotalPresses) * 100).roundToInt()
            val sCorrectRecoilP =
                if (sTotalPresses == 0) 0 else ((sCorrectRecoil.toFloat() / sTotalPresses) * 100).roundToInt()

            val sFreqP = calcSessionFrequencyPercent(sFreq, config)
            val sDepthP = calcSessionDepthPercent(sDepth, config)

            return CpResult(
                sessionDuration = sDur,
                sessionFrequency = sFreq,
                sessionFrequencyPercent = sFreqP,
                sessionDepth = sDepth,
                sessionDepthPercent = sDepthP,
                sessionFlow = sFlow,
                sessionFlowPercent = sFlowP,

                cprTotalPresses = sTotalPresses,
                cprCorrectDepth = sCorrectDepth,
                cprCorrectDepthPercent = sCorrectDepthP,
                cprCorrectFrequency = sCorrectFreq,
                cprCorrectFrequencyPercent = sCorrectFreqP,
                cprCorrectRecoil = sCorrectRecoil,
                cprCorrectRecoilPercent = sCorrectRecoilP,
            )
        }
    }

    /**
     * The result is an empty side returns a copy of the other side. Otherwise durations, counts
     * and flow are summed, frequency and depth become press-weighted averages, and percents are
     * recomputed.
     */
    fun and(other: CpResult, config: CpFeedbackConfig): CpResult {
        if (other.cprTotalPresses < 1) {
            Log.w("CpResult", "Ignore empty 'other' result in and() function.")
            return this.copy()
        }
        if (this.cprTotalPresses < 1) {
            Log.w("CpResult", "Ignore empty 'this' result in and() function.")
            return other.copy()
        }

        val totalPresses = this.cprTotalPresses + other.cprTotalPresses
        val tSess = this.sessionDuration + other.sessionDuration

        val sFreq = if (totalPresses == 0) {
            0
        } else {
            (this.cprTotalPresses * this.sessionFrequency + other.cprTotalPresses * other.sessionFrequency) / totalPresses
        }
        val sDepth = if (totalPresses == 0) {
            0
        } else {
            (this.cprTotalPresses * this.sessionDepth + other.cprTotalPresses * other.sessionDepth) / totalPresses
        }
        val cDepth = this.cprCorrectDepth + other.cprCorrectDepth
        val cFreq = this.cprCorrectFrequency + other.cprCorrectFrequency
        val cRecoil = this.cprCorrectRecoil + other.cprCorrectRecoil
        val flow = this.sessionFlow + other.sessionFlow

        // Percents here are truncated with `toInt`, while `fromStatistic` uses `roundToInt`, so
        // the same ratio can come out one lower after merging.
        val flowPercent = if (tSess == 0) {
            0
        } else {
            ((flow / tSess.toFloat()) * 100).toInt()
        }
        val cprCDepthPercent = if (totalPresses == 0) {
            0
        } else {
            ((cDepth / totalPresses.toFloat()) * 100).toInt()
        }
        val cprCFreqPercent = if (totalPresses == 0) {
            0
        } else {
            ((cFreq / totalPresses.toFloat()) * 100).toInt()
        }
        val cprCRecoilPercent = if (totalPresses == 0) {
            0
        } else {
            ((cRecoil / totalPresses.toFloat()) * 100).toInt()
        }
        return CpResult(
            sessionDuration = tSess,
            sessionFrequency = sFreq,
            sessionFrequencyPercent = calcSessionFrequencyPercent(sFreq, config),
            sessionDepth = sDepth,
            sessionDepthPercent = calcSessionDepthPercent(sDepth, config),
            sessionFlow = flow,
            sessionFlowPercent = flowPercent,
            cprTotalPresses = totalPresses,
            cprCorrectDepth = cDepth,
            cprCorrectDepthPercent = cprCDepthPercent,
            cprCorrectFrequency = cFreq,
            cprCorrectFrequencyPercent = cprCFreqPercent,
            cprCorrectRecoil = cRecoil,
            cprCorrectRecoilPercent = cprCRecoilPercent,
        )
    }
}
