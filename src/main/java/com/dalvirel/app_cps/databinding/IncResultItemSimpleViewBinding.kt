/*
 * Binds a card-style result item with an icon, a title and a subtitle from
 * R.layout.inc_result_item_simple_view. inflate builds the card, optionally attaches it, and
 * passes it to bind. bind checks for inc_item_icon, inc_item_subtitle and inc_item_title in that
 * order and throws with the name of the first one missing. The root must be a MaterialCardView, so
 * getRoot gives callers card-specific API without a cast.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.card.MaterialCardView

class IncResultItemSimpleViewBinding private constructor(private val rootView: MaterialCardView, val incItemIcon: AppCompatImageView, val incItemSubtitle: TextView, val incItemTitle: TextView) : ViewBinding {
    override fun getRoot(): MaterialCardView {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncResultItemSimpleViewBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IncResultItemSimpleViewBinding {
            // The card is inflated detached so root is the card itself. Attaching requires a
            // non-null parent, or the !! throws.
            val root = inflater.inflate(R.layout.inc_result_item_simple_view, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): IncResultItemSimpleViewBinding {
            // The icon must be an AppCompatImageView. The subtitle is looked up before the title,
            // so a layout lacking both reports only the subtitle.
            val view = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.inc_item_icon)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_icon)))
            val view2 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_subtitle)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_subtitle)))
            val view3 = ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_item_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_item_title)))
            // The card cast comes after the three lookups, so a wrong root class surfaces as
            // ClassCastException only once all children are present.
            return IncResultItemSimpleViewBinding(rootView as MaterialCardView, view, view2, view3)
        }
    }
}
