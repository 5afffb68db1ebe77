/*
 * Wraps the web view screen's layout: a ConstraintLayout root with an error TextView, a
 * ProgressBar, a MaterialToolbar and a WebView. inflate builds R.layout.activity_open_webview
 * without attaching it, adds it to the parent only on request and passes the root to bind. bind
 * looks up the four IDs in property order. It throws a NullPointerException with the resource name
 * for the first missing one, and a ClassCastException if a view has another type. The binding is
 * built only when all four pass.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * Every property is set once, from bind, and is never null, so callers use the views without null
 * checks.
 */
class ActivityOpenWebviewBinding private constructor(
  private val rootView: ConstraintLayout,
  val openWebviewError: TextView,
  val openWebviewProgressbar: ProgressBar,
  val openWebviewToolbar: MaterialToolbar,
  val openWebviewWebview: WebView,
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityOpenWebviewBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivityOpenWebviewBinding {
      // The parent is used only to build the root's LayoutParams. Passing false keeps the return
      // value the inflated root, which is the view bind must receive.
      val root = inflater.inflate(R.layout.activity_open_webview, parent, false)
      if (attachToParent) {
        // attachToParent true with a null parent throws a NullPointerException here, before bind
        // runs.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityOpenWebviewBinding {
      val id = R.id.open_webview_error
      val _open_webview_error = ViewBindings.findChildViewById<View>(rootView, id)
      val _openWebviewError: TextView
      if (_open_webview_error == null) {
        // getResourceName turns the integer ID into its full name for the message, in the form
        // package:id/open_webview_error, rather than a bare number.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        _openWebviewError = _open_webview_error as android.widget.TextView
      }
      val openWebviewProgressbarId = R.id.open_webview_progressbar
      val _open_webview_progressbar = ViewBindings.findChildViewById<View>(rootView, openWebviewProgressbarId)
      val _openWebviewProgressbar: ProgressBar
      if (_open_webview_progressbar == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(openWebviewProgressbarId)))
      } else {
        _openWebviewProgressbar = _open_webview_progressbar as android.widget.ProgressBar
      }
      val openWebviewToolbarId = R.id.open_webview_toolbar
      val _open_webview_toolbar = ViewBindings.findChildViewById<View>(rootView, openWebviewToolbarId)
      val _openWebviewToolbar: MaterialToolbar
      if (_open_webview_toolbar == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(openWebviewToolbarId)))
      } else {
        _openWebviewToolbar = _open_webview_toolbar as com.google.android.material.appbar.MaterialToolbar
      }
      val openWebviewWebviewId = R.id.open_webview_webview
      val _open_webview_webview = ViewBindings.findChildViewById<View>(rootView, openWebviewWebviewId)
      val _openWebviewWebview: WebView
      if (_open_webview_webview == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(openWebviewWebviewId)))
      } else {
        // A view with this ID that is not an android.webkit.WebView makes this cast throw
        // ClassCastException.
        _openWebviewWebview = _open_webview_webview as android.webkit.WebView
      }
      // The arguments follow the constructor's parameter order; the root is cast last, after all
      // four children were found.
      return ActivityOpenWebviewBinding(rootView as ConstraintLayout, _openWebviewError,
          _openWebviewProgressbar, _openWebviewToolbar, _openWebviewWebview)
    }
  }
}
