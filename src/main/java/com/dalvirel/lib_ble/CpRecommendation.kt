/*
 * Maps one Feedback reading to one of seven recommendation subtypes. Each subtype carries a Data
 * holding remaining pressures, an urgency, and the feedback's raw recoil and depth values as
 * escalation fields. from picks the subtype by the feedback's recommendation kind and, for depth
 * and frequency, by the sign of the deviation. A null recommendation is logged and falls back to
 * KeepIt. noFlowRec builds a PumpIt directly with both escalations set to zero.
 */
package com.dalvirel.lib_ble

import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import de.smartrescue.dalvirel.Feedback
import de.smartrescue.dalvirel.FeedbackRecommendation.DEPTH
import de.smartrescue.dalvirel.FeedbackRecommendation.FREQ
import de.smartrescue.dalvirel.FeedbackRecommendation.NOFLOW
import de.smartrescue.dalvirel.FeedbackRecommendation.NOREC
import de.smartrescue.dalvirel.FeedbackRecommendation.RECOIL
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.math.abs

sealed class CpRecommendation(
    val name: String,
    private val data: Data
) {
    val remainingPressures: Int
        get() = data.remainingPressures
    val urgency: Int
        get() = data.urgency
    val recoilEscalation: Int
        get() = data.recoilEscalation
    val depthEscalation: Int
        get() = data.depthEscalation

    data class Data(
        val remainingPressures: Int,
        val urgency: Int,
        val recoilEscalation: Int,
        val depthEscalation: Int) {
        /**
         * Returns only the class name, so logging a Data never shows its field values.
         */
        override fun toString(): String {
            return Data::class.java.simpleName
        }
    }

    companion object {
        fun from(feedback: Feedback): CpRecommendation = with(feedback) {
            val recoil = feedback.recoil
            val depth = feedback.depth
            val rec = feedback.recomendation
            // Null is handled before the when, so the when only sees the five recommendation
            // values. Urgency -1 marks "no deviation", the same as NOREC.
            if(rec == null) {
                Log.w("CpRecommendation",
                    "Recommendation is null. That should not happen. See libDalviRel.")
                if(!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/CpRecommendation: Recommendation is null. That should not happen. See libDalviRel.")
                    FirebaseCrashlytics.getInstance().recordException(Exception("Recommendation is null. That should not happen. See libDalviRel."))
                }
                return@with KeepIt(Data(feedback.remainingPressures, -1, recoil, depth))
            }

            return@with when (rec) {
                NOREC -> KeepIt(Data(feedback.remainingPressures, -1, recoil, depth))
                NOFLOW -> PumpIt(Data(feedback.remainingPressures, abs(feedback.noflow), recoil, depth))
                // A positive depth gives Lighter; zero or a negative depth gives Deeper. For
                // example, depth -3 yields Deeper with urgency 3.
                DEPTH -> when (feedback.depth > 0) {
                    true -> Lighter(Data(feedback.remainingPressures, abs(feedback.depth), recoil, depth))
                    false -> Deeper(Data(feedback.remainingPressures, abs(feedback.depth), recoil, depth))
                }
                // Frequency 5 yields Slower with urgency 5; a frequency of 0 or below yields
                // Faster.
                FREQ -> when (feedback.frequency > 0) {
                    true -> Slower(Data(feedback.remainingPressures, abs(feedback.frequency), recoil, depth))
                    false -> Faster(Data(feedback.remainingPressures, abs(feedback.frequency), recoil, depth))
                }
                // Unlike the other branches, urgency is the raw recoil value without abs, so it
                // equals recoilEscalation.
                RECOIL -> Recoil(Data(feedback.remainingPressures, feedback.recoil, recoil, depth))
            }
        }

        /**
         * Only remainingPressures is taken from feedback; urgency is fixed at 1 and both
         * escalations at 0.
         */
        fun noFlowRec(feedback: Feedback): CpRecommendation = PumpIt(Data(feedback.remainingPressures, 1, 0, 0))
        fun noFlowRec(remainingPressures: Int, urgency: Int = 1): CpRecommendation = PumpIt(Data(remainingPressures, urgency, 0, 0))
    }

    // Keep current cpRec values
    data class KeepIt(private val _data: Data): CpRecommendation("KeepIt", _data)

    data class Deeper(private val _data: Data): CpRecommendation("Deeper", _data)

    data class Lighter(private val _data: Data): CpRecommendation("Lighter", _data)

    data class Faster(private val _data: Data): CpRecommendation("Faster", _data)

    data class Slower(private val _data: Data): CpRecommendation("Slower", _data)

    data class Recoil(private val _data: Data): CpRecommendation("Recoil", _data)

    data class PumpIt(private val _data: Data): CpRecommendation("PumpIt", _data)
}
