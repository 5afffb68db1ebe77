/*
 * Wraps the inc_recommendation layout, whose root is one AppCompatTextView: both inflate overloads
 * inflate it unattached, add it to the parent only when asked, then pass the view to bind, which
 * wraps it.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dalvirel.lib_ui.R

class IncRecommendationBinding private constructor(
  private val rootView: AppCompatTextView,
) : ViewBinding {
  public override fun getRoot(): AppCompatTextView = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): IncRecommendationBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): IncRecommendationBinding {
      val root = inflater.inflate(R.layout.inc_recommendation, parent, false)
      if (attachToParent) {
        // Throws if attachToParent is true while parent is null; the one-argument inflate passes
        // null with false, so it never reaches this line.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): IncRecommendationBinding {
      // The layout is the text view itself; the cast throws unless the root is an AppCompatTextView.
      return IncRecommendationBinding(rootView as AppCompatTextView)
    }
  }
}
