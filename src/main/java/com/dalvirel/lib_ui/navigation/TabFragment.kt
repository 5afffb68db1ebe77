package com.dalvirel.lib_ui.navigation

/**
 * Implemented by fragments shown inside a tab, in order to be notified of visibility changes.
 */
interface TabFragment {

    /**
     * Called when the user has brought the associated tab to the foreground
     */
    fun tabBecameVisible()

    /**
     * Called just before the user leaves the associated tab.
     */
    fun tabWillHide()
}
