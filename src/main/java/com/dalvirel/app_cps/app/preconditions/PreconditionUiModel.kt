/*
 * Wraps a precondition and its checked flag as a list item whose text is an HTML-styled bold,
 * enlarged title followed by the precondition's body text.
 */
package com.dalvirel.app_cps.app.preconditions

import com.dalvirel.lib_ui.adapter.SimplestListItem
import com.dalvirel.lib_ui.util.ResourceProvider

data class PreconditionUiModel(
    val condition: Precondition,
    val isChecked: Boolean,
    val resourceProvider: ResourceProvider
) : SimplestListItem {
    override val displayText =
            "<b><big>${resourceProvider.getString(condition.titleRes)}</big></b>" +
            "<br>${resourceProvider.getString(condition.textRes)}"
    override val itemId = condition.itemId
}
