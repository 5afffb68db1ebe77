/*
 * Wraps the settings layout, a ConstraintLayout root with one MaterialToolbar, so callers get the
 * toolbar without a lookup of their own. inflate creates R.layout.activity_settings, attaches it
 * to the parent only on request and passes the root to bind. bind throws a NullPointerException
 * naming settings_toolbar_container if that ID is absent.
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

class ActivitySettingsBinding private constructor(
  private val rootView: ConstraintLayout,
  val settingsToolbarContainer: MaterialToolbar,
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivitySettingsBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivitySettingsBinding {
      val root = inflater.inflate(R.layout.activity_settings, parent, false)
      if (attachToParent) {
        // Attaching needs a parent: a null parent with attachToParent true throws a
        // NullPointerException here.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivitySettingsBinding {
      val id = R.id.settings_toolbar_container
      val _settings_toolbar_container = ViewBindings.findChildViewById<View>(rootView, id)
      val _settingsToolbarContainer: MaterialToolbar
      if (_settings_toolbar_container == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        _settingsToolbarContainer = _settings_toolbar_container as com.google.android.material.appbar.MaterialToolbar
      }
      // Throws ClassCastException if the root is not a ConstraintLayout, even though the toolbar
      // was found.
      return ActivitySettingsBinding(rootView as ConstraintLayout, _settingsToolbarContainer)
    }
  }
}
