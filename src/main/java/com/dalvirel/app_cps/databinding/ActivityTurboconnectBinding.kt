/*
 * Holds typed references to four views of one inflated layout under a ConstraintLayout root: a
 * progress bar, a headline TextView, an image and a skip Button. inflate creates the tree and
 * defers to bind. bind looks the views up in a fixed order and throws on the first id it cannot
 * find, so a caller never receives a partly filled binding.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

class ActivityTurboconnectBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val devicediscoveryProgressbar: ProgressBar,
  @JvmField val turboconnectHeadline: TextView,
  @JvmField val turboconnectImage: AppCompatImageView,
  @JvmField val turboconnectSkipButton: Button
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityTurboconnectBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ActivityTurboconnectBinding {
      // With parent non-null and attachToParent false, the root gets the parent's layout params
      // but stays detached, and the caller adds it later.
      val root = inflater.inflate(R.layout.activity_turboconnect, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityTurboconnectBinding {
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      // The lookup order decides which id the error names. If both the headline and the image are
      // missing, the lookup breaks at step 1 and reports turboconnect_headline.
      missingId@ while (true) {
        // 0: ProgressBar devicediscoveryProgressbar
        missingId = R.`id`.devicediscovery_progressbar
        val devicediscoveryProgressbar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId)
            ?: break@missingId
        // 1: TextView turboconnectHeadline
        missingId = R.`id`.turboconnect_headline
        val turboconnectHeadline = ViewBindings.findChildViewById<TextView>(rootView, missingId)
            ?: break@missingId
        // 2: AppCompatImageView turboconnectImage
        missingId = R.`id`.turboconnect_image
        val turboconnectImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId)
            ?: break@missingId
        // 3: Button turboconnectSkipButton
        missingId = R.`id`.turboconnect_skip_button
        val turboconnectSkipButton = ViewBindings.findChildViewById<Button>(rootView, missingId)
            ?: break@missingId
        // The root is cast only after all four lookups succeed. A root of the wrong type therefore
        // surfaces as ClassCastException, not as the missing-view message.
        return ActivityTurboconnectBinding(rootView as ConstraintLayout, devicediscoveryProgressbar,
            turboconnectHeadline, turboconnectImage, turboconnectSkipButton)
      }
      // getResourceName turns the numeric id into a readable package:type/name string for the
      // message.
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
