/*
 * Binds a card layout whose MaterialCardView root contains a MaterialButton and a TextView.
 * inflate creates the tree and passes it to bind. bind finds the button first and then the text,
 * and throws with the first missing id.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Because the root is typed as MaterialCardView, getRoot gives callers card-specific methods
 * without a cast.
 */
class BannerViewBinding private constructor(
  private val rootView: MaterialCardView,
  @JvmField val bannerViewButton: MaterialButton,
  @JvmField val bannerViewText: TextView
) : ViewBinding {
  override fun getRoot(): MaterialCardView = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): BannerViewBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): BannerViewBinding {
      // The inflater is told not to attach, so attaching happens only through the explicit
      // addView, and only when requested.
      val root = inflater.inflate(R.layout.banner_view, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): BannerViewBinding {
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      missingId@ while (true) {
        // 0: MaterialButton bannerViewButton
        missingId = R.`id`.banner_view_button
        // findChildViewById searches the root's descendants, so the id must sit on a view inside
        // the card and not on the card itself.
        val bannerViewButton = ViewBindings.findChildViewById<MaterialButton>(rootView, missingId)
            ?: break@missingId
        // 1: TextView bannerViewText
        missingId = R.`id`.banner_view_text
        val bannerViewText = ViewBindings.findChildViewById<TextView>(rootView, missingId)
            ?: break@missingId
        // A root that is not a MaterialCardView throws ClassCastException here, after both
        // children were found.
        return BannerViewBinding(rootView as MaterialCardView, bannerViewButton, bannerViewText)
      }
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
