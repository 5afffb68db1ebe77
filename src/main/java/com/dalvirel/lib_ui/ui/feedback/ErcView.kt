/*
 * Plays a three-step sequence of slides inside a FrameLayout, each slide an animated GIF with a
 * caption from resources. startRoutine pops each slide in with an overshoot scale and fade, then
 * after the given duration, via the view's handler, shows the next one while the previous fades
 * out and is removed. The last slide stays until stopRoutine fades it out, removes it and stops
 * and recycles all three GIF drawables.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalvirel.lib_ui.R
import pl.droidsonroids.gif.GifDrawable

class ErcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context, attrs, defStyle) {
    private val hideDuration = 750L
    private val showDuration = 500L

    /**
     * All slides share one layout; each lazy initializer adds its slide hidden as a child, so the
     * access order in init, 1 to 3, sets their stacking.
     */
    private val slide_1 : View by lazy { LayoutInflater.from(context).inflate(R.layout.inc_erc_single_slide, this, false).apply { visibility = View.GONE; this@ErcView.addView(this) }}
    private val slide_2 : View by lazy { LayoutInflater.from(context).inflate(R.layout.inc_erc_single_slide, this, false).apply { visibility = View.GONE; this@ErcView.addView(this) }}
    private val slide_3 : View by lazy { LayoutInflater.from(context).inflate(R.layout.inc_erc_single_slide, this, false).apply { visibility = View.GONE; this@ErcView.addView(this) }}

    init {
        slide_1.findViewById<ImageView>(R.id.inc_erc_imageview).setImageDrawable(GifDrawable(resources, R.drawable.erc_check_responding))
        slide_1.findViewById<TextView>(R.id.inc_erc_textview).text = resources.getString(R.string.erc_check_responding)
        slide_2.findViewById<ImageView>(R.id.inc_erc_imageview).setImageDrawable(GifDrawable(resources, R.drawable.erc_check_breathing))
        slide_2.findViewById<TextView>(R.id.inc_erc_textview).text = resources.getString(R.string.erc_check_breathing)
        slide_3.findViewById<ImageView>(R.id.inc_erc_imageview).setImageDrawable(GifDrawable(resources, R.drawable.erc_start_cpr))
        slide_3.findViewById<TextView>(R.id.inc_erc_textview).text = resources.getString(R.string.erc_start_cpr)
    }

    /**
     * Pops the view in; it only fades out again when [onEnd] is given.
     */
    fun View.flash(duration: Long, onDelayed: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        // The fade is queued only after the pop-in ends, showDuration in, so it begins duration ms
        // after start: duration 3000 gives delay 2500.
        val delay = duration - showDuration
        if (onDelayed != null) {
            // When the view has no attached window, handler is null and onDelayed never runs, so
            // the chain stops at this slide.
            handler?.postDelayed({ onDelayed() }, duration)
        }
        visibility = View.VISIBLE
        alpha = 0f
        scaleX = 0.5f
        scaleY = 0.5f
        animate()
            .setStartDelay(0)
            .setDuration(showDuration)
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .withEndAction {
                if (onEnd != null) {
                    animate()
                        .setStartDelay(delay)
                        .alpha(0f)
                        .setDuration(hideDuration)
                        .withEndAction { onEnd() }
                        .start()
                }
            }
            .start()
    }

    fun startRoutine(duration: Long) {
        // With duration 3000, slide_2 pops in at 3000 ms as slide_1 fades and is removed; slide_3
        // pops in at 6000 ms and, lacking onEnd, stays.
        slide_1.flash(duration, { slide_2.flash(duration, { slide_3.flash(duration) }, { removeView(slide_2) }) }, { removeView(slide_1) })
    }

    private fun stopRoutineHelper() {
        // After a full routine only slide_3 is still a child; the casts rely on init having set a
        // GifDrawable on every slide.
        removeView(slide_3)
        (slide_1.findViewById<ImageView>(R.id.inc_erc_imageview).drawable as GifDrawable).run { stop(); recycle() }
        (slide_2.findViewById<ImageView>(R.id.inc_erc_imageview).drawable as GifDrawable).run { stop(); recycle() }
        (slide_3.findViewById<ImageView>(R.id.inc_erc_imageview).drawable as GifDrawable).run { stop(); recycle() }
    }

    fun stopRoutine() {
        // The cleanup waits for this fade to finish.
        slide_3.animate()
            .alpha(0f)
            .setDuration(hideDuration)
            .withEndAction(::stopRoutineHelper)
            .start()
    }
}
