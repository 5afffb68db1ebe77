/*
 * Binds the layout `inc_erc_single_slide`: a LinearLayout root containing a GifImageView and a
 * TextView. Either `inflate` overload inflates the layout and hands the root to `bind`. `bind`
 * resolves both children by ID and fails fast if either is absent. The binding then exposes them
 * as fields next to the root returned by `getRoot`.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R
import pl.droidsonroids.gif.GifImageView

class IncErcSingleSlideBinding private constructor(
  private val rootView: LinearLayout,
  public val incErcImageview: GifImageView,
  public val incErcTextview: TextView,
) : ViewBinding {
  public override fun getRoot(): LinearLayout = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): IncErcSingleSlideBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): IncErcSingleSlideBinding {
      // Inflating with the parent but without attaching keeps its layout params, and the view is
      // added only when `attachToParent` is true. A null parent in that case throws from
      // `parent!!`.
      val root = inflater.inflate(R.layout.inc_erc_single_slide, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): IncErcSingleSlideBinding {
      // The image is checked before the text, so when both IDs are missing only the image's name
      // appears in the exception.
      val incErcImageview =
          ViewBindings.findChildViewById<GifImageView>(rootView, R.id.inc_erc_imageview)
              ?: run {
                throw
                    NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_erc_imageview)))
              }
      val incErcTextview =
          ViewBindings.findChildViewById<TextView>(rootView, R.id.inc_erc_textview)
              ?: run {
                throw
                    NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.inc_erc_textview)))
              }
      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return IncErcSingleSlideBinding(rootView as LinearLayout, incErcImageview, incErcTextview)
    }
  }
}
