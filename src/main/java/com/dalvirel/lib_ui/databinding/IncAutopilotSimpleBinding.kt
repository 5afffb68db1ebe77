/*
 * Gives typed access to the layout `inc_autopilot_simple`: a FrameLayout root and its ProgressBar.
 * Both inflate paths go through `bind`. `bind` resolves the ProgressBar once, so later reads are
 * plain field access.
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

class IncAutopilotSimpleBinding private constructor(
  private val rootView: FrameLayout,
  public val progressBar: ProgressBar,
) : ViewBinding {
  public override fun getRoot(): FrameLayout = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): IncAutopilotSimpleBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): IncAutopilotSimpleBinding {
      // The root is inflated against the parent without attaching it, which keeps the parent's
      // layout params. It is added explicitly only when asked, and `parent!!` throws if that
      // parent is null.
      val root = inflater.inflate(R.layout.inc_autopilot_simple, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): IncAutopilotSimpleBinding {
      // The lookup covers the root and its descendants, and a missing ID raises
      // NullPointerException naming the resource.
      val progressBar =
          ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progressBar)
              ?: run {
                throw
                    NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.progressBar)))
              }
      // A root that is not a FrameLayout fails here with ClassCastException.
      return IncAutopilotSimpleBinding(rootView as FrameLayout, progressBar)
    }
  }
}
