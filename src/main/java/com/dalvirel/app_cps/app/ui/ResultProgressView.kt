/*
 * Builds a compound progress display by inflating a layout that holds a circular progress view, a
 * label and a percent text, then configuring those children. Text size, stroke colors, stroke
 * width, progress and label text start from code defaults and are overridden by any matching XML
 * attributes. The progress setter keeps the percent text and the circle in step, so it may only
 * run once the child views have been looked up.
 */
package com.dalvirel.app_cps.app.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.charting.CircleProgressView
import com.dalvirel.lib_ui.extensions.dip
import java.util.Locale

class ResultProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var textSize: Float = context.dip(16).toFloat()
    private var strokeBackgroundColor: Int = Color.parseColor("#dddddd")
    private var strokeForegroundColor: Int =
        ContextCompat.getColor(context, R.color.color_primary_variant)
    private var strokeWidth: Float = context.dip(16).toFloat()
    private var labelText: String = ""

    var progress: Float = 0.0f
        set(value) {
            field = value
            // Multiplies by 100 and rounds with no decimals, so 0.756 shows as "76 %"; the English
            // locale keeps digits ASCII whatever the device language, and "%%" prints a literal
            // percent sign.
            percent.text = String.format(Locale.ENGLISH, "%.0f %%", field * 100)
            circleView.progress = field
        }

    private val circleView: CircleProgressView
    private val label: TextView
    private val percent: TextView

    init {
        // Attaching to this layout makes the inflated children its own, so the lookups below can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.inc_result_item_progress_view, this, true)
        circleView = findViewById(R.id.inc_item_progress)
        label = findViewById(R.id.inc_item_label)
        percent = findViewById(R.id.inc_item_percent)

        // With no attributes the setter never runs here, so the percent text keeps whatever the
        // layout holds until progress is set from code.
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.ResultProgressView, 0, 0)

            try {
                textSize = a.getDimension(R.styleable.ResultProgressView_textSize, textSize)
                strokeBackgroundColor = a.getColor(R.styleable.ResultProgressView_strokeBackgroundColor, strokeBackgroundColor)
                strokeForegroundColor = a.getColor(R.styleable.ResultProgressView_strokeForegroundColor, strokeForegroundColor)
                strokeWidth = a.getDimension(R.styleable.ResultProgressView_strokeWidth, strokeWidth)
                // Goes through the setter, which is why this read must follow the child lookups
                // above.
                progress = a.getFloat(R.styleable.ResultProgressView_progress, progress)
                labelText = a.getString(R.styleable.ResultProgressView_text) ?: labelText
            } finally {
                // Recycling in finally returns the array even when an attribute read throws.
                a.recycle()
            }
        }

        // Both getDimension and dip give pixels, hence the pixel unit for text size.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        label.text = labelText
        percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        circleView.strokeWidth = strokeWidth
        circleView.strokeForegroundColor = strokeForegroundColor
        circleView.strokeBackgroundColor = strokeBackgroundColor
    }
}
