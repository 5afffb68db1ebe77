/*
 * Touch listener for the dashboard that turns taps into the next tutorial step and ignores swipes.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.Context
import android.view.MotionEvent

internal class DashboardSwipeListener(
    private val fragment: DashboardFragment,
    context: Context
) : SimpleOnSwipeOrTapListener(context) {
    override fun onTapOccurred() {
        // A tap does nothing when the tutorial helper is null.
        fragment.tutorialModeHelper?.goToNextStep()
    }

    override fun onSwipeOccurred(
        startTouch: MotionEvent,
        endTouch: MotionEvent,
        direction: SwipeDirection
    ) {
        //Do nothing
    }
}
