package com.dalvirel.app_cps.app.onboarding

import android.os.Handler
import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

/**
 * The click listener of OnboardingActivity.onRoboTestClick: counts the clicks, restarting the
 * 2 s reset window each time, and runs the callback once the count is reached.
 */
class OnboardingClickListener(
    val clickCount: Ref.IntRef,
    val clicksToTrigger: Int,
    val handler: Handler,
    val action: Runnable,
    val textView: TextView,
    val callback: () -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        handler.removeCallbacks(action)
        handler.postDelayed(action, 2000)
        if (++clickCount.element == clicksToTrigger) {
            handler.removeCallbacks(action)
            textView.setOnClickListener(null)
            callback()
        }
    }
}
