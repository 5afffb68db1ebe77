/*
 * Binds the header row of the expert result table, which holds a single title TextView, from
 * R.layout.inc_result_item_expert_tablerow_header. Both inflate forms end in bind, which needs the
 * root to be a TableRow containing inc_item_row_header_title.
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

class IncResultItemExpertTablerowHeaderBinding private constructor(private val rootView: TableRow, val incItemRowHeaderTitle: TextView) : ViewBinding {
    override fun getRoot(): TableRow {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncResultItemExpertTablerowHeaderBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncResultItemExpertTablerowHeaderBinding {
            // The parent supplies layout params but is not attached during inflation. Only the
            // addView below attaches it, and that places the header after any rows already in
            // parent.
            val root = inflater.inflate(R.layout.inc_result_item_expert_tablerow_header, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): IncResultItemExpertTablerowHeaderBinding {
            // The title is searched below the row, not on the row itself. If it is absent, the
            // NullPointerException names this ID.
            val view = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_row_header_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_row_header_title)))
            return IncResultItemExpertTablerowHeaderBinding(rootView as TableRow, view)
        }
    }
}
