/*
 * Binds one training result row in compact form, where flow, depth, recoil and frequency each get
 * an included sub-view showing a title, a tinted icon and a rating word. bind resolves the four
 * metric colours, then calls updateView on each sub-view. updateView turns the fraction into a
 * whole percent and asks getEmotionForPercent to pick an icon and label against the thresholds in
 * the item's result config. When showDebugResults is set, the result's debug text is also shown as
 * HTML.
 */
package com.dalvirel.app_cps.app.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.debugInfo
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.extensions.asHtml

class SimpleResultItemViewHolder(
    view: View,
    val showDebugResults: Boolean
) : MyViewHolder<ResultListItem>(view) {

    override fun bind(item: ResultListItem) {
        val colorFlow = ContextCompat.getColor(itemView.context, R.color.results_simple_color_flow)
        val colorDepth = ContextCompat.getColor(itemView.context, R.color.results_simple_color_depth)
        val colorRecoil = ContextCompat.getColor(itemView.context, R.color.results_simple_color_recoil)
        val colorFrequency = ContextCompat.getColor(itemView.context, R.color.results_simple_color_frequency)

        val result = item.result

        // flow
        itemView.findViewById<View>(R.id.item_result_simple_view_1).apply {
            // The four sub-views reuse the same inner ids, so updateView runs with each sub-view
            // as receiver to keep its findViewById lookups scoped to that sub-view.
            updateView(
                titleRes = R.string.training_result_item_label_flow,
                percent = result.flow,
                color = colorFlow,
                resultConfig = item.resultConfig
            )
        }

        // depth
        itemView.findViewById<View>(R.id.item_result_simple_view_2).apply {
            updateView(
                titleRes = R.string.training_result_item_label_depth,
                percent = result.depth,
                color = colorDepth,
                resultConfig = item.resultConfig
            )
        }

        // recoil
        itemView.findViewById<View>(R.id.item_result_simple_view_3).apply {
            updateView(
                titleRes = R.string.training_result_item_label_recoil,
                percent = result.recoil,
                color = colorRecoil,
                resultConfig = item.resultConfig
            )
        }

        // frequency
        itemView.findViewById<View>(R.id.item_result_simple_view_4).apply {
            updateView(
                titleRes = R.string.training_result_item_label_frequency,
                percent = result.frequency,
                color = colorFrequency,
                resultConfig = item.resultConfig
            )
        }

        if (showDebugResults) {
            itemView.findViewById<View>(R.id.item_trainingresult_simple_debug).visibility = View.VISIBLE
            val debugData = result.result.debugInfo()
            itemView.findViewById<TextView>(R.id.item_trainingresult_simple_debug).text = debugData.asHtml()
        } else {
            // GONE rather than INVISIBLE, so the hidden debug text takes no space in the row.
            itemView.findViewById<View>(R.id.item_trainingresult_simple_debug).visibility = View.GONE
        }
    }

    private fun View.updateView(
        titleRes: Int,
        percent: Float,
        color: Int,
        resultConfig: AppConfig.ResultConfig
    ) {
        // The conversion truncates toward zero: 0.756 becomes 75 and 0.999 becomes 99 before the
        // threshold checks.
        val percentInt = (percent * 100).toInt()
        val emotion = percentInt.getEmotionForPercent(resultConfig)

        findViewById<TextView>(R.id.inc_item_title).setText(titleRes)
        findViewById<ImageView>(R.id.inc_item_icon).setImageDrawable(emotion.icon)
        findViewById<ImageView>(R.id.inc_item_icon).imageTintList = ColorStateList.valueOf(color)
        findViewById<TextView>(R.id.inc_item_subtitle).text = emotion.label
        findViewById<TextView>(R.id.inc_item_subtitle).setTextColor(color)
    }

    /**
     * Checks run from the lower threshold up, and both are inclusive. With thresholdGood 40 and
     * thresholdGreat 70, a value up to 40 gets the good label, 41 to 70 gets the great label with
     * the same icon, and 71 or more gets the awesome label with the other icon. If thresholdGreat
     * is not above thresholdGood, the middle branch is never taken.
     */
    private fun Int.getEmotionForPercent(resultConfig: AppConfig.ResultConfig): Emotion {
        return when {
            // getDrawable may return null, and the non-null assertion turns a missing drawable
            // into an exception during bind.
            this <= resultConfig.simple.thresholdGood -> Emotion(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_good_result_emoticon)!!,
                itemView.context.getString(R.string.training_result_item_label_good)
            )
            this <= resultConfig.simple.thresholdGreat -> Emotion(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_good_result_emoticon)!!,
                itemView.context.getString(R.string.training_result_item_label_great)
            )
            else -> Emotion(
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_great_result_emoticon)!!,
                itemView.context.getString(R.string.training_result_item_label_awesome)
            )
        }
    }

    /**
     * Pairs the icon and rating label that getEmotionForPercent picks for one metric.
     */
    data class Emotion(
        val icon: Drawable,
        val label: String
    )
}
