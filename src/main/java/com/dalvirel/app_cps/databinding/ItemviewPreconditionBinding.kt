/*
 * Exposes the button, icon and text of a precondition row as typed fields over a LinearLayout
 * root. inflate creates the tree and defers to bind, which looks each child up in order. The
 * binding is built only when all three exist; otherwise bind throws with the name of the first
 * missing one.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.button.MaterialButton

class ItemviewPreconditionBinding private constructor(
  private val rootView: LinearLayout,
  @JvmField val itemviewPreconditionButton: MaterialButton,
  @JvmField val itemviewPreconditionIcon: AppCompatImageView,
  @JvmField val itemviewPreconditionText: TextView
) : ViewBinding {
  override fun getRoot(): LinearLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewPreconditionBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewPreconditionBinding {
      // The third argument is false, so the only attach is the addView below.
      val root = inflater.inflate(R.layout.itemview_precondition, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewPreconditionBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewPreconditionBinding {
      // Keeps the last id tried; the error path after the block reads it to name the missing view.
      var id: Int
      run missingId@{
        // The button is checked first: if it is absent, the icon and text are never searched and
        // the error names itemview_precondition_button.
        id = R.id.itemview_precondition_button
        val itemviewPreconditionButton = ViewBindings.findChildViewById<MaterialButton>(rootView, id)
        if (itemviewPreconditionButton == null) {
          return@missingId
        }

        id = R.id.itemview_precondition_icon
        val itemviewPreconditionIcon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
        if (itemviewPreconditionIcon == null) {
          return@missingId
        }

        id = R.id.itemview_precondition_text
        val itemviewPreconditionText = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemviewPreconditionText == null) {
          return@missingId
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
        // missing-view error.
        return ItemviewPreconditionBinding(rootView as LinearLayout, itemviewPreconditionButton,
            itemviewPreconditionIcon, itemviewPreconditionText)
      }
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
