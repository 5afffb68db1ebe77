/*
 * Spinner item whose display text is read from resources using the item's label resource id.
 */
package com.dalvirel.lib_ui.util

import android.content.res.Resources

class ResourcefulSpinnerItem<T : HasResourceLabel>(override val item: T, val resources: Resources) : SpinnerItem<T>(item, {
    resources.getString(item.labelResId)
})
