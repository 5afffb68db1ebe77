/*
 * A LinearLayout that lets a TouchHandler, when one is set, take touch events away from its
 * children.
 */
package com.dalvirel.lib_ui.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptTouchLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var touchHandler: TouchHandler? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val handler = touchHandler ?: return super.onInterceptTouchEvent(ev)
        // Returning true makes this layout intercept the gesture: children get ACTION_CANCEL, and
        // later events go to this view's own onTouchEvent.
        return if (handler.shouldBlockContentTouches()) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    interface TouchHandler {

        fun shouldBlockContentTouches(): Boolean
    }
}
