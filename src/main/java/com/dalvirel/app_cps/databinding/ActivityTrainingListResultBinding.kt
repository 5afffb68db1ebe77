/*
 * Wraps one inflated layout so callers get its ConstraintLayout root and its MaterialToolbar as
 * typed fields instead of searching the tree themselves. Both inflate overloads build the view
 * tree and pass it to bind. bind resolves the toolbar once and throws with the resource name if it
 * is absent, so it never returns a half-built binding.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * The constructor is private, so bind is the only place a binding is made, and any binding a
 * caller holds has a non-null toolbar.
 */
class ActivityTrainingListResultBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val cprResultToolbarContainer: MaterialToolbar
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityTrainingListResultBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ActivityTrainingListResultBinding {
      // Passing false lets the inflater use the parent's layout params without attaching, and the
      // attach is done by hand below. If attachToParent is true and parent is null, the !! throws.
      val root = inflater.inflate(R.layout.activity_training_list_result, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityTrainingListResultBinding {
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      // The loop body runs at most once: it either returns a finished binding or breaks to the
      // error path below.
      missingId@ while (true) {
        // 0: com.google.android.material.appbar.MaterialToolbar cprResultToolbarContainer
        missingId = R.`id`.cpr_result_toolbar_container
        val cprResultToolbarContainer = ViewBindings.findChildViewById<MaterialToolbar>(rootView, missingId)
            ?: break@missingId

        return ActivityTrainingListResultBinding(rootView as ConstraintLayout,
            cprResultToolbarContainer)
      }
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
