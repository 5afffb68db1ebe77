/*
 * Binds one training result row in the standard form, with one ResultProgressView per metric. Each
 * metric's fraction is assigned straight to the matching view's progress. When showDebugResults is
 * set, the result's debug text is also shown as HTML.
 */
package com.dalvirel.app_cps.app.adapter

import android.view.View
import android.widget.TextView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.ResultProgressView
import com.dalvirel.app_cps.domain.models.debugInfo
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.extensions.asHtml

/**
 * Shows the four metrics as progress bars. Fractions go to progress unchanged, without the
 * percentage step the simple layout applies.
 */
class StandardResultItemViewHolder(
    view: View,
    val showDebugResults: Boolean
) : MyViewHolder<ResultListItem>(view) {

    override fun bind(item: ResultListItem) {
        val result = item.result

        // flow
        itemView.findViewById<ResultProgressView>(R.id.item_result_progress_flow).apply {
            // How the fraction is scaled for display depends on ResultProgressView.
            progress = result.flow
        }

        // depth
        itemView.findViewById<ResultProgressView>(R.id.item_result_progress_depth).apply {
            progress = result.depth
        }

        // recoil
        itemView.findViewById<ResultProgressView>(R.id.item_result_progress_recoil).apply {
            progress = result.recoil
        }

        // frequency
        itemView.findViewById<ResultProgressView>(R.id.item_result_progress_frequency).apply {
            progress = result.frequency
        }

        // This is the same debug toggle as the simple layout, using this layout's own debug view
        // id. GONE keeps the hidden text from taking space.
        if (showDebugResults) {
            itemView.findViewById<View>(R.id.item_trainingresult_standard_debug).visibility = View.VISIBLE
            val debugData = result.result.debugInfo()
            itemView.findViewById<TextView>(R.id.item_trainingresult_standard_debug).text = debugData.asHtml()
        } else {
            itemView.findViewById<View>(R.id.item_trainingresult_standard_debug).visibility = View.GONE
        }
    }
}
