/*
 * Binds a row of the expert result table that shows a title, a percent value, an absolute value
 * and its unit, from R.layout.inc_result_item_expert_tablerow_percent. inflate produces the row
 * and hands it to bind, which finds the four TextViews in order and fails on the first missing ID.
 * The binding sets no text itself, so callers fill each field.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

/**
 * The four text fields follow the lookup order in bind: title, percent value, absolute value, then
 * unit.
 */
class IncResultItemExpertTablerowPercentBinding private constructor(private val rootView: TableRow, val incItemRowPercentTitle: TextView, val incItemRowPercentValue: TextView, val incItemRowPercentValueAbsolute: TextView, val incItemRowPercentValueUnit: TextView) : ViewBinding {
    override fun getRoot(): TableRow {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncResultItemExpertTablerowPercentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncResultItemExpertTablerowPercentBinding {
            // Inflation never attaches, so root is this row. An attach request with a null parent
            // throws at the !! below.
            val root = inflater.inflate(R.layout.inc_result_item_expert_tablerow_percent, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): IncResultItemExpertTablerowPercentBinding {
            val view = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_percent_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_percent_title)))
            // The percent and absolute values have distinct IDs. Swapping them in the layout still
            // binds without error, but each number would then land in the other's field.
            val view2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_percent_value)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_percent_value)))
            val view3 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_percent_value_absolute)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_percent_value_absolute)))
            val view4 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_percent_value_unit)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_percent_value_unit)))
            // A root other than TableRow fails this cast after every child was found.
            return IncResultItemExpertTablerowPercentBinding(rootView as TableRow, view, view2, view3, view4)
        }
    }
}
