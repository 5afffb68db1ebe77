/*
 * Hooks for a fragment to react when its tab is shown or about to hide.
 */
package com.dalvirel.app_cps.app.navigation

interface TabFragment {

    fun tabBecameVisible()

    fun tabWillHide()
}
