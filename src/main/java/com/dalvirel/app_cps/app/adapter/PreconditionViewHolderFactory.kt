/*
 * Creates precondition rows by inflating the item layout against the parent. Each row goes into a
 * PreconditionViewHolder, and every holder shares the same checkHandler passed to the factory.
 */
package com.dalvirel.app_cps.app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.preconditions.PreconditionUiModel
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.adapter.ViewHolderFactory

class PreconditionViewHolderFactory(val checkHandler: (PreconditionUiModel) -> Unit) : ViewHolderFactory<PreconditionUiModel>() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder<PreconditionUiModel> {
        // The false argument lets the RecyclerView attach the view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemview_precondition, parent, false)
        return PreconditionViewHolder(itemView, checkHandler)
    }
}
