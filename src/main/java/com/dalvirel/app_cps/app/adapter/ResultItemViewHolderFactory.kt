/*
 * Picks and builds the result card holder for each list entry. getItemViewType maps an item to one
 * of three constants, and createViewHolder inflates the matching layout for that type. The debug
 * flag is passed only to the simple and standard holders.
 */
package com.dalvirel.app_cps.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.adapter.ViewHolderFactory

class ResultItemViewHolderFactory(val showDebugResults: Boolean) : ViewHolderFactory<ResultListItem>() {
    companion object {
        const val ITEM_VIEW_TYPE_SIMPLE = 0
        const val ITEM_VIEW_TYPE_STANDARD = 1
        const val ITEM_VIEW_TYPE_EXPERT = 2
    }

    /**
     * The type is chosen from itemId, not from any result type. For example, itemId 0 gives
     * simple, 1 gives standard, and any other id, such as 2, 7 or -1, gives expert.
     */
    override fun getItemViewType(item: ResultListItem): Int =
        when (item.itemId) {
            0L -> ITEM_VIEW_TYPE_SIMPLE
            1L -> ITEM_VIEW_TYPE_STANDARD
            else -> ITEM_VIEW_TYPE_EXPERT
        }

    /**
     * Any unrecognised viewType falls through to the expert layout, matching the else branch
     * above.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder<ResultListItem> {
        return when (viewType) {
            ITEM_VIEW_TYPE_SIMPLE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemview_result_item_simple, parent, false)
                SimpleResultItemViewHolder(itemView, showDebugResults)
            }

            ITEM_VIEW_TYPE_STANDARD -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemview_result_item_standard, parent, false)
                StandardResultItemViewHolder(itemView, showDebugResults)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemview_result_item_expert, parent, false)
                // The expert holder takes no debug flag, so showDebugResults has no effect on this
                // card.
                ExpertResultItemViewHolder(itemView)
            }
        }
    }

}
