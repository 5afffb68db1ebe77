/*
 * Turns raw touches on a view into two callbacks: a swipe with its direction, or a tap. onTouch
 * feeds each event to a GestureDetector, whose listener decides. A fling sets its direction by its
 * dominant axis, and only if it passes the fixed distance and speed thresholds. A fling that fails
 * them is reported as a tap, and a plain single tap also reports a tap.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

abstract class SimpleOnSwipeOrTapListener(context: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector


    init {
        gestureDetector = GestureDetector(context, GestureListener())
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The detector's result is returned, so the view consumes the touch whenever the gesture
        // listener handles it.
        return gestureDetector.onTouchEvent(event)
    }


    abstract fun onSwipeOccurred(startMotion: MotionEvent, endMotion: MotionEvent, side: SwipeDirection)

    abstract fun onTapOccurred()

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Returning true on down is needed for the detector to keep getting the rest of the
            // gesture and report flings and taps.
            return true
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float,
        ): Boolean {
            var result = false
            // With no start event the fling is ignored and reported as not handled.
            if (e1 != null) {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                // The larger of the two movements picks the axis. For example, diffX -150, diffY
                // 40 and velocityX -800 gives a LEFT swipe.
                if (abs(diffX) > abs(diffY) && abs(diffX) > SWIPE_DISTANCE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeOccurred(e1, e2, SwipeDirection.RIGHT)
                    } else {
                        onSwipeOccurred(e1, e2, SwipeDirection.LEFT)
                    }
                } else if (abs(diffY) > abs(diffX) && abs(diffY) > SWIPE_DISTANCE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeOccurred(e1, e2, SwipeDirection.DOWN)
                    } else {
                        onSwipeOccurred(e1, e2, SwipeDirection.UP)
                    }
                }
                else
                    onTapOccurred()
                result = true
            }
            return result
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTapOccurred()
            return true
        }

    }

    companion object {
        /**
         * Both thresholds are in pixels, and the velocity one in pixels per second, so the
         * required finger travel depends on screen density.
         */
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
