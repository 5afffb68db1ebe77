package com.dalvirel.app_cps.app.dashboard

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The dashboard's big round button. It pulses while shown; a click runs the trigger set with
 * setOnTrigger. Its colour is set by the caller through backgroundTintList.
 */
class BigEmergencyFab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {

    /** The endless pulse: the button grows a little and shrinks back. */
    val pulsate: Animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f),
        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f)
    ).apply {
        duration = 800
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.REVERSE
    }

    var emergencyMode: EmergencyMode = EmergencyMode.Emergency
        private set

    fun setEmergencyMode(mode: EmergencyMode) {
        emergencyMode = mode
        // the pulse restarts for the new mode
        post(BigEmergencyFabRunnable(0, this))
    }

    /**
     * The trigger runs posted after the click, so the click itself finishes first.
     */
    fun setOnTrigger(onTrigger: () -> Unit) {
        setOnClickListener { post(BigEmergencyFabRunnable(1, onTrigger)) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post(BigEmergencyFabRunnable(0, this))
    }

    override fun onDetachedFromWindow() {
        pulsate.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun runForFab(fab: BigEmergencyFab) {
            fab.pulsate.cancel()
            if (fab.isAttachedToWindow) fab.pulsate.start()
        }

        @JvmStatic
        fun runCallback(callback: () -> Unit) {
            callback()
        }
    }
}
