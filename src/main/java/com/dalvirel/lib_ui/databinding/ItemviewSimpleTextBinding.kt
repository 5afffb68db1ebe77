/*
 * Exposes the layout `itemview_simple_text`, a FrameLayout wrapping a single TextView, through a
 * typed binding. Inflation always ends in `bind`, which finds the TextView by ID once. The binding
 * keeps the TextView together with the root.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R

class ItemviewSimpleTextBinding private constructor(
  private val rootView: FrameLayout,
  public val textview: TextView,
) : ViewBinding {
  public override fun getRoot(): FrameLayout = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): ItemviewSimpleTextBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ItemviewSimpleTextBinding {
      // The root gets the parent's layout params without being attached. It is attached only on
      // request, and `parent!!` throws when the parent is null.
      val root = inflater.inflate(R.layout.itemview_simple_text, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): ItemviewSimpleTextBinding {
      // If the layout lacks the `textview` ID, this throws with the resource name.
      val textview =
          ViewBindings.findChildViewById<TextView>(rootView, R.id.textview)
              ?: run {
                throw
                    NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.textview)))
              }
      // Throws ClassCastException when the root is not a FrameLayout.
      return ItemviewSimpleTextBinding(rootView as FrameLayout, textview)
    }
  }
}
