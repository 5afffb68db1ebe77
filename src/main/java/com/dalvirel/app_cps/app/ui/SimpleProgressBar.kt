/*
 * Draws a horizontal bar whose filled part grows from the left edge in proportion to progress,
 * with rounded corners. Each public property redraws the view when set, and a color change
 * rebuilds the fill paint. Initial values come from XML attributes when present.
 */
package com.dalvirel.app_cps.app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvirel.app_cps.R

class SimpleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Setting this also replaces the fill paint, so during attribute reading the paint already
     * exists before the init block assigns it again.
     */
    var progressColor: Int = ContextCompat.getColor(context, R.color.color_primary_variant)
        set(value) {
            field = value
            strokeForegroundPaint = setupPaint(field)
            invalidate()
        }

    /**
     * Filled either by the color setter or by the init block, and read on every foreground draw.
     */
    private lateinit var strokeForegroundPaint: Paint

    init {
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.SimpleProgressBar, 0, 0)
            try {
                progressColor = a.getColor(R.styleable.SimpleProgressBar_progressColor, progressColor)
                cornerRadius = a.getDimension(R.styleable.SimpleProgressBar_cornerRadius, cornerRadius)
                progress = a.getFloat(R.styleable.SimpleProgressBar_progress, progress)
            } finally {
                a.recycle()
            }
        }

        strokeForegroundPaint = setupPaint(progressColor)
        setWillNotDraw(false)
    }

    private fun setupPaint(color: Int): Paint {
        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        return paint
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    /**
     * The fill is drawn in the foreground pass, so it lands over the background.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        var viewWidth = width.toFloat()
        var viewHeight = height.toFloat()
        // Width 200 px and progress 0.25 give a 50 px fill; progress is not clamped, so values
        // over 1 ask for a rectangle wider than the view.
        val fillWidth = viewWidth * progress
        canvas.drawRoundRect(0f, 0f, fillWidth, viewHeight,cornerRadius , cornerRadius, strokeForegroundPaint)
    }
}
