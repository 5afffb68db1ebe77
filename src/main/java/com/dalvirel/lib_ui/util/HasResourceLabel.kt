/*
 * Lets a type expose a string resource id for its display label.
 */
package com.dalvirel.lib_ui.util

interface HasResourceLabel {

    val labelResId: Int
}
