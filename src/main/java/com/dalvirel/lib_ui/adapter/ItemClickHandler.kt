/*
 * Callback told which item was pressed, whether by long press, and where.
 */
package com.dalvirel.lib_ui.adapter

import android.view.View

interface ItemClickHandler<T>  {
    fun itemClicked(item : T, isLong : Boolean = false, itemView : View, position : Int)
}
