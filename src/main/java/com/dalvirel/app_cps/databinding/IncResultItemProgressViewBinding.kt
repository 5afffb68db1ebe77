/*
 * Binds a label, a percent text and a CircleProgressView that are inflated straight into a
 * caller's container. Unlike the other bindings here, there is no detached form. inflate requires
 * a parent, inflates the layout into it and binds against that parent, so getRoot returns the
 * caller's ViewGroup, not a view of this layout.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.charting.CircleProgressView

class IncResultItemProgressViewBinding private constructor(private val rootView: View, val incItemLabel: TextView, val incItemPercent: TextView, val incItemProgress: CircleProgressView) : ViewBinding {
    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): IncResultItemProgressViewBinding {
            // A null parent throws NullPointerException with the message parent before any
            // inflation happens.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // The two-argument inflate attaches the new views to parent and returns parent, so the
            // return value is not needed.
            inflater.inflate(R.layout.inc_result_item_progress_view, parent)
            // Because binding runs against parent, lookups search all of parent's children in
            // index order. If parent already holds views with these IDs, for example from an
            // earlier call, the first child containing each ID is the one bound.
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): IncResultItemProgressViewBinding {
            val view = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_label)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_label)))
            val view2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_percent)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_percent)))
            val view3 = ViewBindings.findChildViewById<CircleProgressView>(rootView, R.id.inc_item_progress)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_progress)))
            // No cast is applied here, so any View type is accepted as the root.
            return IncResultItemProgressViewBinding(rootView, view, view2, view3)
        }
    }
}
