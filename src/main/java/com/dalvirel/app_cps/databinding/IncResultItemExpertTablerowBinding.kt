/*
 * Binds one row of the expert result table, exposing a title text and two value texts from
 * R.layout.inc_result_item_expert_tablerow. inflate creates the row, optionally adds it to parent,
 * and passes it to bind. bind resolves the three TextViews and throws with the resource name of
 * the first one not found.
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

class IncResultItemExpertTablerowBinding private constructor(private val rootView: TableRow, val incItemRowTitle: TextView, val incItemRowValueAbsolute: TextView, val incItemRowValueUnit: TextView) : ViewBinding {
    override fun getRoot(): TableRow {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncResultItemExpertTablerowBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncResultItemExpertTablerowBinding {
            // The row is inflated without attaching, so root is the row itself. When
            // attachToParent is true, parent must not be null.
            val root = inflater.inflate(R.layout.inc_result_item_expert_tablerow, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): IncResultItemExpertTablerowBinding {
            // The elvis operator throws only when the lookup yields null, so the three lookups run
            // in sequence and stop at the first gap.
            val view = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_title)))
            val view2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_value_absolute)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_value_absolute)))
            val view3 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_value_unit)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_value_unit)))
            // The root must be a TableRow; any other root class throws ClassCastException here,
            // after all children were found.
            return IncResultItemExpertTablerowBinding(rootView as TableRow, view, view2, view3)
        }
    }
}
