/*
 * Wraps the preconditions layout: a ConstraintLayout root with two Guidelines, a RecyclerView and
 * two TextViews. inflate creates R.layout.activity_preconditions, attaches it to the given parent
 * only when asked, and calls bind, which resolves each ID in property order. A missing ID throws a
 * NullPointerException carrying its resource name. A view of another type throws
 * ClassCastException at its cast. Otherwise all five references and the root go to the private
 * constructor.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

/**
 * The two Guideline properties are looked up, checked and held exactly like the other children;
 * nothing here treats them differently.
 */
class ActivityPreconditionsBinding private constructor(
  private val rootView: ConstraintLayout,
  val guideline3: Guideline,
  val guideline4: Guideline,
  val preconditionsRecyclerview: RecyclerView,
  val preconditionsTitle: TextView,
  val textView: TextView,
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityPreconditionsBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivityPreconditionsBinding {
      // false keeps inflate returning the layout root instead of parent; attaching, if wanted,
      // happens in the step below.
      val root = inflater.inflate(R.layout.activity_preconditions, parent, false)
      if (attachToParent) {
        // A true attachToParent with a null parent throws a NullPointerException at the non-null
        // assertion.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityPreconditionsBinding {
      val id = R.id.guideline3
      // Each lookup searches inside rootView for the ID; a null result means the layout lacks that
      // view.
      val _guideline3Found = ViewBindings.findChildViewById<View>(rootView, id)
      val _guideline3: Guideline
      if (_guideline3Found == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        _guideline3 = _guideline3Found as androidx.constraintlayout.widget.Guideline
      }
      val guideline4Id = R.id.guideline4
      val _guideline4Found = ViewBindings.findChildViewById<View>(rootView, guideline4Id)
      val _guideline4: Guideline
      if (_guideline4Found == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(guideline4Id)))
      } else {
        _guideline4 = _guideline4Found as androidx.constraintlayout.widget.Guideline
      }
      val preconditionsRecyclerviewId = R.id.preconditions_recyclerview
      val _preconditions_recyclerview = ViewBindings.findChildViewById<View>(rootView, preconditionsRecyclerviewId)
      val _preconditionsRecyclerview: RecyclerView
      // Lookups stop at the first failure, so a layout missing both guideline4 and
      // preconditions_recyclerview reports only guideline4.
      if (_preconditions_recyclerview == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(preconditionsRecyclerviewId)))
      } else {
        _preconditionsRecyclerview = _preconditions_recyclerview as androidx.recyclerview.widget.RecyclerView
      }
      val preconditionsTitleId = R.id.preconditions_title
      val _preconditions_title = ViewBindings.findChildViewById<View>(rootView, preconditionsTitleId)
      val _preconditionsTitle: TextView
      if (_preconditions_title == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(preconditionsTitleId)))
      } else {
        _preconditionsTitle = _preconditions_title as android.widget.TextView
      }
      // This is the last lookup. Reaching the constructor below means all five IDs were present
      // with the expected types.
      val textViewId = R.id.textView
      val _textViewFound = ViewBindings.findChildViewById<View>(rootView, textViewId)
      val _textView: TextView
      if (_textViewFound == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(textViewId)))
      } else {
        _textView = _textViewFound as android.widget.TextView
      }
      // rootView must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after the lookups.
      return ActivityPreconditionsBinding(rootView as ConstraintLayout, _guideline3, _guideline4,
          _preconditionsRecyclerview, _preconditionsTitle, _textView)
    }
  }
}
