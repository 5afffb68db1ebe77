/*
 * Binds the simple result item layout, a ConstraintLayout root holding four included sub-layouts
 * and a debug TextView. Each include is found as a plain View and turned into its own
 * IncResultItemSimpleViewBinding, so callers reach its inner views through nested bindings.
 * Lookups and nested binds run in order. The first absent id ends the search with a
 * NullPointerException naming it.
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

class ItemviewResultItemSimpleBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val itemResultSimpleView1: IncResultItemSimpleViewBinding,
  @JvmField val itemResultSimpleView2: IncResultItemSimpleViewBinding,
  @JvmField val itemResultSimpleView3: IncResultItemSimpleViewBinding,
  @JvmField val itemResultSimpleView4: IncResultItemSimpleViewBinding,
  @JvmField val itemTrainingresultSimpleDebug: TextView
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewResultItemSimpleBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewResultItemSimpleBinding {
      // Not attached by the inflater; the addView below is the only attach, and it happens only
      // when attachToParent is true.
      val root = inflater.inflate(R.layout.itemview_result_item_simple, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewResultItemSimpleBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewResultItemSimpleBinding {
      // Always the id of the most recent lookup, read after the block to name whichever view was
      // missing.
      var id: Int
      run missingId@{
        id = R.id.item_result_simple_view_1
        val itemResultSimpleView1 = ViewBindings.findChildViewById<View>(rootView, id)
        if (itemResultSimpleView1 == null) {
          return@missingId
        }
        // This nested bind runs before the next include is searched, so an exception thrown from
        // it leaves bind0 directly and later ids are never checked.
        val binditemResultSimpleView1 = IncResultItemSimpleViewBinding.bind(itemResultSimpleView1)

        id = R.id.item_result_simple_view_2
        val itemResultSimpleView2 = ViewBindings.findChildViewById<View>(rootView, id)
        if (itemResultSimpleView2 == null) {
          return@missingId
        }
        val binditemResultSimpleView2 = IncResultItemSimpleViewBinding.bind(itemResultSimpleView2)

        id = R.id.item_result_simple_view_3
        val itemResultSimpleView3 = ViewBindings.findChildViewById<View>(rootView, id)
        if (itemResultSimpleView3 == null) {
          return@missingId
        }
        val binditemResultSimpleView3 = IncResultItemSimpleViewBinding.bind(itemResultSimpleView3)

        id = R.id.item_result_simple_view_4
        val itemResultSimpleView4 = ViewBindings.findChildViewById<View>(rootView, id)
        if (itemResultSimpleView4 == null) {
          return@missingId
        }
        val binditemResultSimpleView4 = IncResultItemSimpleViewBinding.bind(itemResultSimpleView4)

        // The debug text is checked last. For example, if all four includes bind but it is absent,
        // the error names item_trainingresult_simple_debug.
        id = R.id.item_trainingresult_simple_debug
        val itemTrainingresultSimpleDebug = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemTrainingresultSimpleDebug == null) {
          return@missingId
        }

        // All five children exist here; the four nested bindings are stored rather than the raw
        // views, and the cast needs a ConstraintLayout root.
        return ItemviewResultItemSimpleBinding(rootView as ConstraintLayout,
            binditemResultSimpleView1, binditemResultSimpleView2, binditemResultSimpleView3,
            binditemResultSimpleView4, itemTrainingresultSimpleDebug)
      }
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
