/*
 * Draws a bar that moves down a white TextureView according to chest displacement, using its own
 * render thread. setDisplacement turns displacement into a fraction of the optimum depth and
 * records the last three changes of that fraction. Each frame, run() places the bar at that
 * fraction times the optimal top. It also paints a gradient trail whose length and side follow the
 * average recent change. resume() starts the render thread and pause() stops and joins it, so they
 * are paired with lifecycle callbacks.
 */
package com.dalvirel.lib_ui.ui.feedback.professional

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.TextureView
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ui.R
import kotlin.math.roundToInt

class FeedbackBarTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), Runnable {

    // Prepares the thread.
    private var looperThread: Thread? = null
    /**
     * Volatile so the render loop sees the false written by pause() on another thread.
     */
    @Volatile private var isRunning: Boolean = true

    // Performance measurement and accessory fields.
    private val frametimeBuffer = Array<Int?>(
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.refreshRate.roundToInt() * 3,
        { Int.MAX_VALUE }
    )
    private var frametimeBufferPointer = 0
    private var lastTextureTimestamp = System.nanoTime()
    /**
     * Always holds exactly three values, starting at zero, so the trail has no length until
     * movement arrives. Both threads touch it only inside synchronized blocks on the list.
     */
    private var lastDepthPercentDeltas = MutableList(3) { 0.0 }

    // Moving bar specifics
    private var depth = 0.0
    private var barTop = 0f
    /**
     * Pixel top of the bar at 100 % of optimum depth; 0 until setOptimalHeight is called.
     */
    private var targetBarTop = 0
    private var lastDepthPercent = 0.0
    /**
     * Set in onLayout; it stays 0 before the first layout, which pins the bar to the top.
     */
    private var maxTopWithOverflow = 0
    private val BAR_HEIGHT =
        context.resources.getDimensionPixelSize(R.dimen.feedback_bar_height)
    private val BAR_CORNERS =
        context.resources.getDimension(R.dimen.feedback_bar_corners)
    private var optimumDepthMm = DEFAULT_OPTIMUM_DEPTH_MM
    private val paint: Paint by lazy {
        Paint().apply { color = ContextCompat.getColor(context, R.color.feedback_moving_bar_color) }
    }
    var feedbackConfig: CpFeedbackConfig? = null
        set(value) {
            field = value
            value?.let {
                // The optimum is the rounded midpoint of the range, for example min 50 and max 61
                // give 50 + round(5.5) = 56 mm.
                optimumDepthMm =
                    it.minDepth + ((it.maxDepth - it.minDepth) * 0.5f).roundToInt()
            }
        }

    /**
     * Set optimal bar top position.
     */
    fun setOptimalHeight(percent: Float) {
        // The bar height is subtracted so the bar's bottom edge sits at the given value, for
        // example 400.4 with a 20 px bar gives 380.
        targetBarTop = percent.roundToInt() - BAR_HEIGHT
    }

    /**
     * Set a new chest displacement and align the moving bar to it if needed.
     */
    fun setDisplacement(displacement: Double) {
        // Negated and multiplied by 1000, so a displacement of -0.05 becomes depth 50; with a 55
        // mm optimum the fraction is about 0.909.
        depth = -displacement * 1000
        val previousDepthPercent = lastDepthPercent
        lastDepthPercent = depth / optimumDepthMm

        synchronized(lastDepthPercentDeltas) {
            val diff = lastDepthPercent - previousDepthPercent
            lastDepthPercentDeltas.add(diff)

            // Keeps only the most recent deltas.
            lastDepthPercentDeltas.removeFirst()
        }
    }

    /**
     * Recalculate the maximum top for draw calls and caches it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The lowest allowed top keeps the whole bar inside the view.
        maxTopWithOverflow = height - BAR_HEIGHT
    }

    /**
     * This will pause the thread, call it on lifecycle events like onPause() or onStop().
     */
    fun pause() {
        isRunning = false
        try {
            looperThread?.join()
            looperThread = null
        } catch (e: InterruptedException) {
        }
    }

    /**
     * This will resume the thread, call it on lifecycle events like onResume() or onStart().
     */
    fun resume() {
        isRunning = true
        // A fresh Thread is created each time because a finished Thread cannot be restarted.
        val looperThread = Thread(this)
        looperThread.start()
        this.looperThread = looperThread
    }


    /**
     * This does threaded updating of the canvas.
     * We will check for locked canvases before drawing and if they are locked, we will in turn
     * just silently skip the corresponding draw call.
     */
    override fun run() {
        while (isRunning) {
            // lockCanvas returns null while the surface is unavailable; the loop then retries
            // immediately instead of drawing.
            val canvas = lockCanvas() ?: continue

            canvas.drawColor(Color.WHITE)

            // Example: fraction 0.909 with targetBarTop 380 gives a top of about 345.5 px, before
            // clamping to 0..maxTopWithOverflow.
            barTop = (lastDepthPercent * targetBarTop).toFloat()

            if (barTop < 0) {
                barTop = 0f
            }

            if (barTop > maxTopWithOverflow) {
                barTop = maxTopWithOverflow.toFloat()
            }

            // Example: recent deltas of 0.02, 0.03 and 0.04 average 0.03, so 380 * 0.03 * 2.5
            // gives a 28.5 px trail. The value is positive while depth grows and negative while it
            // shrinks.
            val peakWidth = synchronized(lastDepthPercentDeltas) {
                (targetBarTop * lastDepthPercentDeltas.average())
                    .toFloat() * 2.5f
            }

            // A positive width puts the trail above the bar's centre, fading to transparent at its
            // far end. Otherwise the trail goes below the centre, with the gradient endpoints
            // swapped.
            val gradient = if (peakWidth > 0) {
                LinearGradient(
                    0f, barTop + (BAR_HEIGHT * 0.5f) - peakWidth,
                    0f, barTop + (BAR_HEIGHT * 0.5f),
                    Color.TRANSPARENT, ContextCompat.getColor(context, R.color.feedback_moving_bar_color),
                    Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f, barTop + (BAR_HEIGHT * 0.5f),
                    0f, barTop + (BAR_HEIGHT * 0.5f) - peakWidth,
                    ContextCompat.getColor(context, R.color.feedback_moving_bar_color), Color.TRANSPARENT,
                    Shader.TileMode.CLAMP
                )
            }

            val peakPaint = Paint().apply {
                shader = gradient
            }
            // Both branches order the coordinates so the rectangle's top is never below its
            // bottom. A zero width yields an empty rectangle.
            if (peakWidth > 0) {
                canvas.drawRect(RectF(
                    0f, barTop + (BAR_HEIGHT * 0.5f) - peakWidth,
                    width.toFloat(), barTop + (BAR_HEIGHT * 0.5f)
                ), peakPaint)
            } else {
                canvas.drawRect(RectF(
                    0f, barTop + (BAR_HEIGHT * 0.5f),
                    width.toFloat(), barTop + (BAR_HEIGHT * 0.5f) - peakWidth
                ), peakPaint)
            }

            // The solid bar is drawn last so it covers the end of the trail at its centre.
            canvas.drawRoundRect(
                RectF(0f, barTop, width.toFloat(), barTop + BAR_HEIGHT),
                BAR_CORNERS, BAR_CORNERS, paint
            )

            // Posting releases the canvas so the next iteration can lock it again.
            unlockCanvasAndPost(canvas)
        }
    }

    companion object {

        private const val SHOW_PERFORMANCE_INFO = false
        /**
         * Used as the optimum depth until feedbackConfig provides a range.
         */
        private const val DEFAULT_OPTIMUM_DEPTH_MM = 55

    }

}
