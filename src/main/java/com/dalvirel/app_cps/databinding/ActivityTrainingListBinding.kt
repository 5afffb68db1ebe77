/*
 * Wraps the training-list layout: a ConstraintLayout root with a TextView, a RecyclerView and a
 * MaterialToolbar. The three-argument inflate creates R.layout.activity_training_list, adds it to
 * the parent only when asked and calls bind. bind looks up the three IDs in order and throws a
 * NullPointerException naming the first missing one. All three views are found before the root is
 * cast and the binding built, so callers never get a partly filled object.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

class ActivityTrainingListBinding private constructor(
  private val rootView: ConstraintLayout,
  val trainingListNoRecordsTextView: TextView,
  val trainingListRecyclerView: RecyclerView,
  val trainingListToolbar: MaterialToolbar,
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityTrainingListBinding = inflate(inflater, null,
        false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivityTrainingListBinding {
      // false keeps the returned view the layout root rather than parent; the addView below does
      // any attaching.
      val root = inflater.inflate(R.layout.activity_training_list, parent, false)
      if (attachToParent) {
        // The non-null assertion throws a NullPointerException when attachToParent is true but
        // parent is null.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityTrainingListBinding {
      val id = R.id.training_list_no_records_text_view
      // If both the no-records TextView and the toolbar are missing, this first lookup fails and
      // the message names only training_list_no_records_text_view.
      val _training_list_no_records_text_view = ViewBindings.findChildViewById<View>(rootView, id)
      val _trainingListNoRecordsTextView: TextView
      if (_training_list_no_records_text_view == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        _trainingListNoRecordsTextView = _training_list_no_records_text_view as android.widget.TextView
      }
      val trainingListRecyclerViewId = R.id.training_list_recycler_view
      val _training_list_recycler_view = ViewBindings.findChildViewById<View>(rootView, trainingListRecyclerViewId)
      val _trainingListRecyclerView: RecyclerView
      if (_training_list_recycler_view == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(trainingListRecyclerViewId)))
      } else {
        // A view with this ID that is not a RecyclerView throws ClassCastException at this cast.
        _trainingListRecyclerView = _training_list_recycler_view as androidx.recyclerview.widget.RecyclerView
      }
      val trainingListToolbarId = R.id.training_list_toolbar
      val _training_list_toolbar = ViewBindings.findChildViewById<View>(rootView, trainingListToolbarId)
      val _trainingListToolbar: MaterialToolbar
      if (_training_list_toolbar == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(trainingListToolbarId)))
      } else {
        _trainingListToolbar = _training_list_toolbar as com.google.android.material.appbar.MaterialToolbar
      }
      // The root cast runs only after all three lookups succeeded; a root of another type throws
      // ClassCastException here.
      return ActivityTrainingListBinding(rootView as ConstraintLayout, _trainingListNoRecordsTextView,
          _trainingListRecyclerView, _trainingListToolbar)
    }
  }
}
