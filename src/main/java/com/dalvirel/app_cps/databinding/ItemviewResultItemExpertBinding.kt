/*
 * Binds the expert result item layout, holding a ConstraintLayout root, two Guideline views and a
 * TableLayout as typed fields. The inflate overloads create the tree, optionally add it to a
 * parent, then call bind. bind searches for the three children in order and throws on the first
 * absent id.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

class ItemviewResultItemExpertBinding private constructor(
  private val rootView: ConstraintLayout,
  @JvmField val itemTrainingresultExpertLeftGuide: Guideline,
  @JvmField val itemTrainingresultExpertRightGuide: Guideline,
  @JvmField val itemTrainingresultTablelayout: TableLayout
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewResultItemExpertBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewResultItemExpertBinding {
      // Inflating with attachToRoot false lets parent shape the root's layout params while leaving
      // the attach decision to attachToParent.
      val root = inflater.inflate(R.layout.itemview_result_item_expert, parent, false)
      if (attachToParent) {
        // A true attachToParent with a null parent fails here with NullPointerException.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewResultItemExpertBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewResultItemExpertBinding {
      var id: Int
      // Leaving this block through the label skips the constructor and lands on the throw below;
      // the block's last statement is a return, so a successful pass never reaches the throw.
      run missingId@{
        id = R.id.item_trainingresult_expert_left_guide
        val itemTrainingresultExpertLeftGuide = ViewBindings.findChildViewById<Guideline>(rootView, id)
        if (itemTrainingresultExpertLeftGuide == null) {
          return@missingId
        }

        id = R.id.item_trainingresult_expert_right_guide
        val itemTrainingresultExpertRightGuide = ViewBindings.findChildViewById<Guideline>(rootView, id)
        if (itemTrainingresultExpertRightGuide == null) {
          return@missingId
        }

        id = R.id.item_trainingresult_tablelayout
        val itemTrainingresultTablelayout = ViewBindings.findChildViewById<TableLayout>(rootView, id)
        if (itemTrainingresultTablelayout == null) {
          return@missingId
        }

        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return ItemviewResultItemExpertBinding(rootView as ConstraintLayout,
            itemTrainingresultExpertLeftGuide, itemTrainingresultExpertRightGuide,
            itemTrainingresultTablelayout)
      }
      // Example: with both guides present and the table absent, id is still
      // R.id.item_trainingresult_tablelayout here, so the message ends with that entry's full
      // resource name.
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
