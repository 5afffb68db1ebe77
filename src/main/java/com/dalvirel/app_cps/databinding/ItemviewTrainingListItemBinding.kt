/*
 * Binds a training list row, exposing an image and a date TextView as fields over a RelativeLayout
 * root. inflate creates the tree and calls bind, which requires both children and throws naming
 * the first one missing.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

class ItemviewTrainingListItemBinding private constructor(
  private val rootView: RelativeLayout,
  @JvmField val imageView2: ImageView,
  @JvmField val itemviewTrainingListDate: TextView
) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewTrainingListItemBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewTrainingListItemBinding {
      // attachToRoot is false, so the view is added to parent only by the explicit step below.
      val root = inflater.inflate(R.layout.itemview_training_list_item, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewTrainingListItemBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewTrainingListItemBinding {
      // Holds the last id tried, which the exception below reports after an early exit.
      var id: Int
      run missingId@{
        id = R.id.imageView2
        val imageView2 = ViewBindings.findChildViewById<ImageView>(rootView, id)
        if (imageView2 == null) {
          return@missingId
        }

        id = R.id.itemview_training_list_date
        val itemviewTrainingListDate = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemviewTrainingListDate == null) {
          return@missingId
        }

        // The cast needs a RelativeLayout root, or it throws ClassCastException.
        return ItemviewTrainingListItemBinding(rootView as RelativeLayout, imageView2,
            itemviewTrainingListDate)
      }
      // Example: with imageView2 present but no date view, this resolves the name of
      // R.id.itemview_training_list_date.
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
