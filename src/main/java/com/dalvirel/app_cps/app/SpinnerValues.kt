/*
 * Supplies the value lists that back the app's selection spinners. The numeric lists are built on
 * first access and then reused. The enum lists take a Resources so each item can get its own
 * display text, and they are rebuilt on every call. The order of each list is the order the
 * spinner shows.
 */
package com.dalvirel.app_cps.app

import android.content.res.Resources
import com.dalvirel.app_cps.app.extensions.toMinutesSeconds
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.lib_ui.util.ResourcefulSpinnerItem
import com.dalvirel.lib_ui.util.SpinnerItem

object SpinnerValues {

    val traineeCounts: List<SpinnerItem<Int>> by lazy {
        (1..20).mapTo(mutableListOf()){ SpinnerItem(item = it) }
    }

    /**
     * Maps 9..14 to tens, giving six choices: 90, 100, … up to 140.
     */
    val frequencies: List<SpinnerItem<Int>> by lazy {
        (9..14).mapTo(mutableListOf()) { SpinnerItem(item = it * 10) }
    }

    /**
     * Offers 20 durations in seconds, in 30-second steps from 30 up to 600. Each item shows its
     * value through toMinutesSeconds, so the stored item stays numeric.
     */
    val sessionDurations: List<SpinnerItem<Int>> by lazy {
        (1..20).mapTo(mutableListOf()) {
            val seconds = it * 30
            SpinnerItem(item = seconds, displayText = { seconds.toMinutesSeconds() })
        }.sortedBy { it.item }
    }

    /**
     * Each enum value becomes a ResourcefulSpinnerItem bound to the given Resources, and the
     * listed order is the display order.
     */
    fun resultTypes(res: Resources): List<SpinnerItem<ResultType>> = listOf(
        ResourcefulSpinnerItem(ResultType.Simple, res),
        ResourcefulSpinnerItem(ResultType.Standard, res),
        ResourcefulSpinnerItem(ResultType.Expert, res),
        ResourcefulSpinnerItem(ResultType.None, res)
    )

    fun feedbackTypes(res: Resources): List<SpinnerItem<FeedbackType>> = listOf(
        ResourcefulSpinnerItem(FeedbackType.Simple, res),
        ResourcefulSpinnerItem(FeedbackType.Expert, res),
        ResourcefulSpinnerItem(FeedbackType.None, res),
    )

    fun sessionTypes(res: Resources): List<SpinnerItem<SessionType>> = listOf(
        ResourcefulSpinnerItem(SessionType.Mode_Compression_only, res),
        ResourcefulSpinnerItem(SessionType.Mode_30_2, res),
        ResourcefulSpinnerItem(SessionType.Mode_15_2, res)
    )
}
