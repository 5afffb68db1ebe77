/*
 * Creates view holders per view type; every item is type 0 unless overridden.
 */
package com.dalvirel.lib_ui.adapter

import android.view.ViewGroup

abstract class ViewHolderFactory<T> {
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder<T>
    open fun getItemViewType(item: T): Int = 0
}
