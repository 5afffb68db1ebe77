/*
 * Binds a layout whose FrameLayout root also serves as the step container. The same view is
 * exposed both as getRoot and as cardviewDashboardTutorialStep, alongside one description TextView
 * found beneath it. inflate builds the tree and defers to bind, which has only one child lookup to
 * perform.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

/**
 * rootView and cardviewDashboardTutorialStep always refer to the same object, so changing one
 * changes the other.
 */
class CardviewDashboardTutorialStepBinding private constructor(
  private val rootView: FrameLayout,
  @JvmField val cardviewDashboardTutorialStep: FrameLayout,
  @JvmField val textviewDescription: TextView
) : ViewBinding {
  override fun getRoot(): FrameLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): CardviewDashboardTutorialStepBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): CardviewDashboardTutorialStepBinding {
      val root = inflater.inflate(R.layout.cardview_dashboard_tutorial_step, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): CardviewDashboardTutorialStepBinding {
      // The root view itself is the tutorial step container.
      val cardviewDashboardTutorialStep = rootView as FrameLayout
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      // Unlike the other lookups in this file, the cast above runs before any search. A root that
      // is not a FrameLayout throws ClassCastException even when textview_description exists.
      missingId@ while (true) {
        // 0: TextView textviewDescription
        missingId = R.`id`.textview_description
        val textviewDescription = ViewBindings.findChildViewById<TextView>(rootView, missingId)
            ?: break@missingId
        // The same FrameLayout is passed twice: once as the private root and once as the public
        // container field.
        return CardviewDashboardTutorialStepBinding(cardviewDashboardTutorialStep, cardviewDashboardTutorialStep,
            textviewDescription)
      }
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
