/*
 * Wraps the onboarding layout, a ConstraintLayout root holding a TextView and the app's
 * SimpleProgressBar, in one typed object. inflate builds R.layout.activity_onboarding, adds it to
 * the parent only on request and hands the root to bind. bind looks up both IDs and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.SimpleProgressBar

class ActivityOnboardingBinding private constructor(
  private val rootView: ConstraintLayout,
  val onboardingProgressText: TextView,
  val onboardingProgressbar: SimpleProgressBar,
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityOnboardingBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivityOnboardingBinding {
      val root = inflater.inflate(R.layout.activity_onboarding, parent, false)
      if (attachToParent) {
        // The non-null assertion makes inflate(inflater, null, true) throw a NullPointerException
        // instead of silently skipping the add.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityOnboardingBinding {
      val id = R.id.onboarding_progress_text
      val _onboarding_progress_text = ViewBindings.findChildViewById<View>(rootView, id)
      val _onboardingProgressText: TextView
      if (_onboarding_progress_text == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        // The text view is found first, so if both IDs are missing, the message names
        // onboarding_progress_text.
        _onboardingProgressText = _onboarding_progress_text as android.widget.TextView
      }
      val onboardingProgressbarId = R.id.onboarding_progressbar
      val _onboarding_progressbar = ViewBindings.findChildViewById<View>(rootView, onboardingProgressbarId)
      val _onboardingProgressbar: SimpleProgressBar
      if (_onboarding_progressbar == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(onboardingProgressbarId)))
      } else {
        // The view must be the app's SimpleProgressBar; a plain ProgressBar under this ID fails
        // the cast with ClassCastException.
        _onboardingProgressbar = _onboarding_progressbar as com.dalvirel.app_cps.app.ui.SimpleProgressBar
      }
      // rootView itself must be a ConstraintLayout, or this cast throws even though both lookups
      // succeeded.
      return ActivityOnboardingBinding(rootView as ConstraintLayout, _onboardingProgressText,
          _onboardingProgressbar)
    }
  }
}
