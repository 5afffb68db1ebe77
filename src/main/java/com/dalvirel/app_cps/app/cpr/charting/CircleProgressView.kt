/*
 * A square ring: the largest square that fits inside the padding is centred, inset by half the
 * stroke, and stroked twice with one shared Paint, first the background circle and then the
 * progress arc over it. Each property setter stores its value and calls invalidate, so a change
 * shows on the next draw; XML attributes pass through the same setters once, in init.
 */
package com.dalvirel.app_cps.app.cpr.charting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvirel.app_cps.R

/**
 * A ring: the full circle in strokeBackgroundColor and, from the top clockwise, an arc of
 * progress (0..1) in strokeForegroundColor.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Float = 0f
        set(value) {
            // Out-of-range input is clamped, not rejected: 1.4 draws a full ring and -0.2 draws
            // none.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    /**
     * The default is 8dp converted to pixels, e.g. 16px at density 2.
     */
    var strokeWidth: Float = 8f * resources.displayMetrics.density
        set(value) {
            field = value
            invalidate()
        }

    var strokeForegroundColor: Int =
        ContextCompat.getColor(context, R.color.circular_chart_stroke_foreground_default)
        set(value) {
            field = value
            invalidate()
        }

    var strokeBackgroundColor: Int =
        ContextCompat.getColor(context, R.color.circular_chart_stroke_background_default)
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    init {
        if (attrs != null) {
            // Each attribute falls back to the current value, so an unset one keeps the default.
            val a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0)
            try {
                progress = a.getFloat(R.styleable.CircleProgressView_progress, progress)
                strokeWidth = a.getDimension(R.styleable.CircleProgressView_strokeWidth, strokeWidth)
                strokeForegroundColor = a.getColor(R.styleable.CircleProgressView_strokeForegroundColor, strokeForegroundColor)
                strokeBackgroundColor = a.getColor(R.styleable.CircleProgressView_strokeBackgroundColor, strokeBackgroundColor)
            } finally {
                a.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // With no padding, a 300×200 view gives side 200, left 50 and top 0.
        val side = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - side) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - side) / 2
        // The inset is half the stroke because the stroke is centred on the oval's edge; without
        // it the outer half of the ring would be clipped.
        oval.set(left + half, top + half, left + side - half, top + side - half)
        paint.strokeWidth = strokeWidth

        paint.color = strokeBackgroundColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = strokeForegroundColor
        // The arc starts at -90°, the top, and sweeps clockwise: progress 0.25 ends at the right.
        canvas.drawArc(oval, -90f, 360f * progress, false, paint)
    }
}
