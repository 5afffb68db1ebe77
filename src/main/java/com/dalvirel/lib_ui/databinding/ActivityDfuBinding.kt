/*
 * Wraps the views of R.layout.activity_dfu in one object. Both inflate overloads create the layout
 * and pass its root to bind. bind looks up the progress bar and its text by ID once, so callers
 * read the fields instead of searching the view tree again.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R

class ActivityDfuBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val progressText: TextView
) : ViewBinding {
    override fun getRoot(): FrameLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDfuBinding {
            return inflate(inflater, null, false)
        }
        
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDfuBinding {
            // Passing parent with attachToParent false lets the parent supply layout params, while
            // the returned view stays the inflated root that bind expects rather than the parent.
            val root = inflater.inflate(R.layout.activity_dfu, parent, false)
            if (attachToParent) {
                // The !! throws if attachToParent is true but parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityDfuBinding {
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.progress_bar))
            
            val progressText = ViewBindings.findChildViewById<TextView>(rootView, R.id.progress_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.progress_text))

            // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
            return ActivityDfuBinding(rootView as FrameLayout, progressBar, progressText)
        }
    }
}
