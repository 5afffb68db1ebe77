/*
 * Binds a result layout with a ConstraintLayout root holding a ViewPager2, a CircleIndicator3 and
 * a ProgressBar. inflate creates the tree and hands it to bind. bind checks the indicator, then
 * the progress bar, then the pager, and throws on the first one it cannot find. Connecting the
 * indicator to the pager or filling the pager is left to whatever code uses this binding.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.dalvirel.app_cps.R
import me.relex.circleindicator.CircleIndicator3

/**
 * All three view fields are final and set once in the constructor, which only bind calls.
 */
class FragmentCprResultBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val cprResultIndicator: CircleIndicator3,
  @JvmField val cprResultSimpleProgressbar: ProgressBar,
  @JvmField val cprResultViewpager: ViewPager2
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): FragmentCprResultBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): FragmentCprResultBinding {
      // Inflation never attaches by itself; the explicit addView below is the only attach. With
      // attachToParent true and a null parent, the !! throws.
      val root = inflater.inflate(R.layout.fragment_cpr_result, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): FragmentCprResultBinding {
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      // If both the indicator and the pager are missing, the loop breaks at step 0 and the message
      // names cpr_result_indicator.
      missingId@ while (true) {
        // 0: CircleIndicator3 cprResultIndicator
        missingId = R.`id`.cpr_result_indicator
        val cprResultIndicator = ViewBindings.findChildViewById<CircleIndicator3>(rootView, missingId)
            ?: break@missingId
        // 1: ProgressBar cprResultSimpleProgressbar
        missingId = R.`id`.cpr_result_simple_progressbar
        val cprResultSimpleProgressbar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId)
            ?: break@missingId
        // 2: ViewPager2 cprResultViewpager
        missingId = R.`id`.cpr_result_viewpager
        val cprResultViewpager = ViewBindings.findChildViewById<ViewPager2>(rootView, missingId)
            ?: break@missingId
        // The ConstraintLayout cast comes after all lookups, so a wrong root type is reported only
        // when every child was found.
        return FragmentCprResultBinding(rootView as ConstraintLayout, cprResultIndicator,
            cprResultSimpleProgressbar, cprResultViewpager)
      }
      // Resolving the name may itself throw if the id is unknown to the view's Resources;
      // otherwise the message carries the full resource name.
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
