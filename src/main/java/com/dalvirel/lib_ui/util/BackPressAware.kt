package com.dalvirel.lib_ui.util

/**
 * Returning false lets the caller fall back to its default back handling.
 */
interface BackPressAware {
    /**
     *  @return true, if back press is handled internally
     */
    fun handleBackPress() : Boolean
}
