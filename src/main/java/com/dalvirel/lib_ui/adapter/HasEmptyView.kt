package com.dalvirel.lib_ui.adapter

/**
 * Optional callback for a SimpleItemAdapter. When one is given, it is told to show
 * its empty view whenever a null or empty list is submitted, and to hide it otherwise.
 * You don't need to implement this if nothing has to happen when the
 * adapter has no items in it.
 */
interface HasEmptyView {
    /**
     * Not called by filter or resetFilter, which bypass SimpleItemAdapter.submitList.
     */
    fun showEmptyView()
    fun hideEmptyView()
}
