/*
 * Shows a SimplestListItem's text in the layout's R.id.textview, either plain or, when asHtml is
 * set, parsed as HTML with a tab stop at 140 dip.
 */
package com.dalvirel.lib_ui.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TabStopSpan
import android.view.View
import android.widget.TextView

import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.extensions.asHtml
import com.dalvirel.lib_ui.extensions.dip

class SimplestListItemViewHolder(view : View, val asHtml : Boolean = false) : MyViewHolder<SimplestListItem>(view) {
    override fun bind(item: SimplestListItem) {
        // The view is looked up on every bind, so the layout must contain R.id.textview.
        val textView : TextView = itemView.findViewById(R.id.textview)
        if ( asHtml ) {
            val spannable = item.displayText.asHtml()
            val spanBuilder = SpannableStringBuilder(spannable)
            // The span covers the whole text, so tabs on every line align to one column.
            spanBuilder.setSpan(
                TabStopSpan.Standard(textView.context.dip(140)),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textView.text = spanBuilder
        } else {
            textView.text = item.displayText
        }
    }
}
