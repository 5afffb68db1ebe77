package com.dalvirel.app_cps.app.onboarding

import android.os.Handler
import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

/**
 * Forwards each click, with all captured constructor values, to
 * OnboardingActivity.handleRoboTestClick.
 */
class OnboardingClickListener(
    val state: Ref.IntRef,
    val stepIndex: Int,
    val handler: Handler,
    val action: OnboardingActivity.ResetCounterRunnable,
    val textView: TextView,
    val callback: () -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        OnboardingActivity.handleRoboTestClick(state, stepIndex, handler, action, textView, callback, view)
    }
}
