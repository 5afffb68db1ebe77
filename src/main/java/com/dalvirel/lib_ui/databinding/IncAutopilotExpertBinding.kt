/*
 * Wraps the layout `inc_autopilot_expert`, whose root is a FrameLayout holding a ProgressBar, in a
 * typed binding. Both `inflate` overloads end in `bind`. `bind` looks up the ProgressBar by ID and
 * keeps it with the root, so callers never search the view tree themselves.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R

class IncAutopilotExpertBinding private constructor(
  private val rootView: FrameLayout,
  public val progressBar: ProgressBar,
) : ViewBinding {
  public override fun getRoot(): FrameLayout = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): IncAutopilotExpertBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): IncAutopilotExpertBinding {
      // The parent is passed even though attaching is deferred, so the root's layout params are
      // resolved against it. With `attachToParent` true and a null parent, `parent!!` throws.
      val root = inflater.inflate(R.layout.inc_autopilot_expert, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): IncAutopilotExpertBinding {
      // A missing progressBar ID fails at once, with the resource name in the message.
      val progressBar =
          ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progressBar)
              ?: run {
                throw
                    NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.progressBar)))
              }
      // Throws ClassCastException if the bound view is not a FrameLayout.
      return IncAutopilotExpertBinding(rootView as FrameLayout, progressBar)
    }
  }
}
