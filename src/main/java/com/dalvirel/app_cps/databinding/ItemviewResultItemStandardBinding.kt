/*
 * Gives the standard result item typed access to four ResultProgressView children and a debug
 * TextView under a ConstraintLayout root. inflate builds the tree and calls bind, which searches
 * each id in turn and keeps the current one in id. It then either constructs the binding with all
 * five views or throws, naming the first id not found.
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
import com.dalvirel.app_cps.app.ui.ResultProgressView

class ItemviewResultItemStandardBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val itemResultProgressDepth: ResultProgressView,
  @JvmField val itemResultProgressFlow: ResultProgressView,
  @JvmField val itemResultProgressFrequency: ResultProgressView,
  @JvmField val itemResultProgressRecoil: ResultProgressView,
  @JvmField val itemTrainingresultStandardDebug: TextView
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewResultItemStandardBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewResultItemStandardBinding {
      // Inflated detached, with parent only shaping layout params; attaching happens below when
      // requested.
      val root = inflater.inflate(R.layout.itemview_result_item_standard, parent, false)
      if (attachToParent) {
        // Needs a non-null parent whenever attachToParent is true, or !! throws
        // NullPointerException.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewResultItemStandardBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewResultItemStandardBinding {
      var id: Int
      run missingId@{
        id = R.id.item_result_progress_depth
        // The elvis form behaves like the if-null checks below: a null result leaves the block
        // with id still set to the depth view.
        val itemResultProgressDepth =
            ViewBindings.findChildViewById<ResultProgressView>(rootView, id) ?:
            return@missingId

        id = R.id.item_result_progress_flow
        val itemResultProgressFlow = ViewBindings.findChildViewById<ResultProgressView>(rootView, id)
        if (itemResultProgressFlow == null) {
          return@missingId
        }

        id = R.id.item_result_progress_frequency
        val itemResultProgressFrequency = ViewBindings.findChildViewById<ResultProgressView>(rootView, id)
        if (itemResultProgressFrequency == null) {
          return@missingId
        }

        id = R.id.item_result_progress_recoil
        val itemResultProgressRecoil = ViewBindings.findChildViewById<ResultProgressView>(rootView, id)
        if (itemResultProgressRecoil == null) {
          return@missingId
        }

        // Example: if depth, flow, frequency and recoil are all found but there is no debug text,
        // id stays R.id.item_trainingresult_standard_debug and that name ends up in the exception.
        id = R.id.item_trainingresult_standard_debug
        val itemTrainingresultStandardDebug = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemTrainingresultStandardDebug == null) {
          return@missingId
        }

        // Argument order must match the constructor's parameter order, since all four progress
        // views share one type and a swap would still compile.
        return ItemviewResultItemStandardBinding(rootView as ConstraintLayout,
            itemResultProgressDepth, itemResultProgressFlow, itemResultProgressFrequency,
            itemResultProgressRecoil, itemTrainingresultStandardDebug)
      }
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
