/*
 * Gives typed access to a layout with a FrameLayout root that holds a WebView next to an error
 * TextView and a ProgressBar. inflate creates the tree and hands it to bind, which resolves all
 * three views before it constructs the binding. bind sets no visibility, content or page on any of
 * them.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

class ActivityWebBinding private constructor(
  private val rootView: FrameLayout,
  @JvmField val webError: TextView,
  @JvmField val webProgress: ProgressBar,
  @JvmField val webWebview: WebView
) : ViewBinding {
  override fun getRoot(): FrameLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityWebBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ActivityWebBinding {
      val root = inflater.inflate(R.layout.activity_web, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityWebBinding {
      // Each lookup breaks out of the loop with the id of the first missing view.
      var missingId: Int
      // The views are checked in the order webError, webProgress, webWebview. A layout lacking
      // only the WebView passes the first two checks and fails at step 2, reporting web_webview.
      missingId@ while (true) {
        // 0: TextView webError
        missingId = R.`id`.web_error
        val webError = ViewBindings.findChildViewById<TextView>(rootView, missingId)
            ?: break@missingId
        // 1: ProgressBar webProgress
        missingId = R.`id`.web_progress
        val webProgress = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId)
            ?: break@missingId
        // 2: WebView webWebview
        missingId = R.`id`.web_webview
        val webWebview = ViewBindings.findChildViewById<WebView>(rootView, missingId)
            ?: break@missingId
        // The FrameLayout cast is the last check, so it can fail only after every child view was
        // found.
        return ActivityWebBinding(rootView as FrameLayout, webError, webProgress, webWebview)
      }
      val id = rootView.getResources().getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(id))
    }
  }
}
