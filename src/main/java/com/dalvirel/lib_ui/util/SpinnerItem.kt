/*
 * Wraps a value for a spinner; toString returns displayText, which by default is the item's string
 * form.
 */
package com.dalvirel.lib_ui.util

open class SpinnerItem<T>(open val item: T, private val displayText: () -> String = { "$item" }) {

    override fun toString(): String = displayText()
}
