package com.dalvirel.lib_ui.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton

/**
 * Must be set as both the checked-change and the touch listener of the same button, or no change
 * is ever forwarded.
 */
class UserInteractionOnlyCheckedChangeListener(val actualListener: CompoundButton.OnCheckedChangeListener) :
        CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener {

    private var userSelect = false

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Programmatic setChecked calls arrive here without a preceding touch and are dropped.
        if (!userSelect) return // if this is not a user triggered event, don't do anything.

        // reset the flag and continue
        userSelect = false
        actualListener.onCheckedChanged(button, isChecked)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // touching the button means user triggered
        userSelect = true
        // The button still gets the touch, so tapping toggles it as usual.
        return false // we are not gonna consume the event; continue propagation
    }
}
