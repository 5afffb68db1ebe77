/*
 * Wraps the main activity layout, whose root is a MotionLayout, in one object holding typed
 * references to a banner binding, a BottomNavigationView and four FrameLayouts. Callers go through
 * the companion. The one-argument inflate delegates to the three-argument one, which inflates
 * R.layout.activity_main and passes the root to bind. bind can also be called directly on a view
 * that is already inflated. It resolves each ID in turn, so a binding exists only when every
 * required view was found with the expected type.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Only bind calls this private constructor, and only after every lookup succeeded, so no property
 * is ever null.
 */
class ActivityMainBinding private constructor(
    private val rootView: MotionLayout,
    val bannerView: BannerViewBinding,
    val mainBottomNav: BottomNavigationView,
    val mainContainerDashboard: FrameLayout,
    val mainContainerProfile: FrameLayout,
    val mainContainerSettings: FrameLayout,
    val mainContentArea: FrameLayout,
) : ViewBinding {
  /**
   * Returns the stored root typed as MotionLayout rather than View, so callers can use
   * MotionLayout methods without casting.
   */
  override fun getRoot(): MotionLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivityMainBinding {
      // attachToRoot is always false so that inflate returns the layout's own root rather than
      // parent. The parent still supplies LayoutParams, and attaching is done by addView below.
      val root = inflater.inflate(R.layout.activity_main, parent, false)
      if (attachToParent) {
        // A true attachToParent needs a parent: inflate(inflater, null, true) throws a
        // NullPointerException here, before anything is bound.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivityMainBinding {
      // Lookups run in property order and the first absent ID ends the method, so a layout missing
      // both banner_view and main_content_area reports only banner_view.
      val id = R.id.banner_view
      val _banner_view = ViewBindings.findChildViewById<View>(rootView, id)
      val _bannerView: BannerViewBinding
      if (_banner_view == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        // The found view is passed to BannerViewBinding.bind instead of being cast, so the banner
        // is exposed as its own binding object.
        _bannerView = BannerViewBinding.bind(_banner_view)
      }
      val mainBottomNavId = R.id.main_bottom_nav
      val _main_bottom_nav = ViewBindings.findChildViewById<View>(rootView, mainBottomNavId)
      val _mainBottomNav: BottomNavigationView
      if (_main_bottom_nav == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(mainBottomNavId)))
      } else {
        // This cast is unchecked: a view under this ID that is not a BottomNavigationView throws
        // ClassCastException.
        _mainBottomNav = _main_bottom_nav as com.google.android.material.bottomnavigation.BottomNavigationView
      }
      val mainContainerDashboardId = R.id.main_container_dashboard
      val _main_container_dashboard = ViewBindings.findChildViewById<View>(rootView, mainContainerDashboardId)
      val _mainContainerDashboard: FrameLayout
      if (_main_container_dashboard == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(mainContainerDashboardId)))
      } else {
        _mainContainerDashboard = _main_container_dashboard as android.widget.FrameLayout
      }
      val mainContainerProfileId = R.id.main_container_profile
      val _main_container_profile = ViewBindings.findChildViewById<View>(rootView, mainContainerProfileId)
      val _mainContainerProfile: FrameLayout
      if (_main_container_profile == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(mainContainerProfileId)))
      } else {
        _mainContainerProfile = _main_container_profile as android.widget.FrameLayout
      }
      val mainContainerSettingsId = R.id.main_container_settings
      val _main_container_settings = ViewBindings.findChildViewById<View>(rootView, mainContainerSettingsId)
      val _mainContainerSettings: FrameLayout
      if (_main_container_settings == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(mainContainerSettingsId)))
      } else {
        _mainContainerSettings = _main_container_settings as android.widget.FrameLayout
      }
      val mainContentAreaId = R.id.main_content_area
      val _main_content_area = ViewBindings.findChildViewById<View>(rootView, mainContentAreaId)
      val _mainContentArea: FrameLayout
      if (_main_content_area == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(mainContentAreaId)))
      } else {
        _mainContentArea = _main_content_area as android.widget.FrameLayout
      }
      // The root is cast only after all six children were found, so a root that is not a
      // MotionLayout fails here with ClassCastException.
      return ActivityMainBinding(rootView as MotionLayout, _bannerView, _mainBottomNav, _mainContainerDashboard, _mainContainerProfile, _mainContainerSettings, _mainContentArea)
    }
  }
}
