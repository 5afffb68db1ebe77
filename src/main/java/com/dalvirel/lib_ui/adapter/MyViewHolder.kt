/*
 * Base view holder that binds one item and may react when detached.
 */
package com.dalvirel.lib_ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class MyViewHolder<T>(view : View) : RecyclerView.ViewHolder(view)  {
    open fun onDetachedFromWindow() {}
    abstract fun bind(item : T)
}
