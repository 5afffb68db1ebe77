package com.dalvirel.lib_ui.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

/**
 * Must be set as both the item-selected and the touch listener of the same spinner, or no
 * selection is ever forwarded.
 */
class UserInteractionOnlySpinnerListener(val callback: (AdapterView<*>, View, Int, Long) -> Unit)
    : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    var userSelect = false

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // Selections made from code, including the initial one on layout, are dropped.
        if (!userSelect) return // if this is not a user triggered event, don't do anything.

        // reset the flag and continue
        userSelect = false
        // A null parent or view throws here.
        callback(parent!!, view!!, pos, id)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        // ignored
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // touching the spinner means user triggered
        userSelect = true
        // The spinner still gets the touch, so it opens normally.
        return false // we are not gonna consume the event; continue propagation
    }
}
