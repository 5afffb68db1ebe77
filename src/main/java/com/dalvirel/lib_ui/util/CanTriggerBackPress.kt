/*
 * Contract for components that can trigger a back press themselves.
 */
package com.dalvirel.lib_ui.util

interface CanTriggerBackPress {
    fun performBackPress()
}
