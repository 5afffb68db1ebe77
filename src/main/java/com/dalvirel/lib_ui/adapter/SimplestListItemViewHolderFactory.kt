/*
 * Builds SimplestListItemViewHolder instances by inflating itemLayout, which must contain
 * R.id.textview, and passes asHtml on; viewType is ignored, so one layout serves every item.
 */
package com.dalvirel.lib_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dalvirel.lib_ui.R

class SimplestListItemViewHolderFactory(
    val itemLayout: Int = R.layout.itemview_simple_text, val asHtml: Boolean = false
) : ViewHolderFactory<SimplestListItem>() {
    override fun createViewHolder(
        parent: ViewGroup, viewType: Int
    ): MyViewHolder<SimplestListItem> {
        return SimplestListItemViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false), asHtml
        )
    }
}
