/*
 * Gives typed access to the activity_legal layout: a MaterialToolbar and a WebView under a
 * ConstraintLayout root. Inflation always ends in bind. bind requires both ids, checking the
 * toolbar first, and throws a NullPointerException naming the first missing one before casting the
 * root. The WebView is only located here; no page is loaded and no settings are changed.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

class ActivityLegalBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val legalToolbar: MaterialToolbar,
    @JvmField val legalWebview: WebView
) : ViewBinding {

    /**
     * Returns the ConstraintLayout that bind cast the passed view to.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLegalBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLegalBinding {
            // The parent is used only for layout parameters; attaching happens separately below.
            val root = inflater.inflate(R.layout.activity_legal, parent, false)
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true but parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityLegalBinding {
            // If both views are missing, only legal_toolbar is named, since the lookups stop at
            // the first failure.
            val legalToolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.legal_toolbar)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.legal_toolbar)}")
            val legalWebview = ViewBindings.findChildViewById<WebView>(view, R.id.legal_webview)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.legal_webview)}")

            // The cast throws ClassCastException if the root view is not a ConstraintLayout.
            return ActivityLegalBinding(
                view as ConstraintLayout,
                legalToolbar,
                legalWebview
            )
        }
    }
}
