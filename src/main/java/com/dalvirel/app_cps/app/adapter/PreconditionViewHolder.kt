/*
 * Binds one precondition entry to its row. The row shows the entry's text, rendered as HTML, and
 * an icon taken from its condition. Its button calls the handler the holder was given.
 */
package com.dalvirel.app_cps.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.preconditions.PreconditionUiModel
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.extensions.asHtml

class PreconditionViewHolder(view: View, val checkHandler: (PreconditionUiModel) -> Unit) : MyViewHolder<PreconditionUiModel>(view) {
    override fun bind(item: PreconditionUiModel) {
        itemView.findViewById<TextView>(R.id.itemview_precondition_text).setText(item.displayText.asHtml())
        // The listener captures the item bound right now, so a recycled row reports its current
        // entry.
        itemView.findViewById<View>(R.id.itemview_precondition_button).setOnClickListener { checkHandler(item) }
        itemView.findViewById<ImageView>(R.id.itemview_precondition_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, item.condition.imageRes))
    }
}
