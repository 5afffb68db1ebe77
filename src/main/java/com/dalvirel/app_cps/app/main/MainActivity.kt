/*
 * Hosts the main screen, whose bottom navigation is run by AppNavigationHandler, built from the
 * bound bottom nav and all NavItem entries, which reports tab switches back through
 * navigationChanged. On creation it installs the splash, starts onboarding when the completed flag
 * is not true, lets the handler restore its state and sets up back handling. It also stamps the
 * foreground time and, after a short delay, asks MainViewModel to refresh the app config. The last
 * connected device is kept so that the settings tab, when it exists, gets it both on device change
 * and on every tab switch.
 */
package com.dalvirel.app_cps.app.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.activity.addCallback
import androidx.core.view.isVisible

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.navigation.AppNavigationHandler
import com.dalvirel.app_cps.app.navigation.NavItem
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.app.settings.SettingsActivity
import com.dalvirel.app_cps.app.settings.SettingsFragment
import com.dalvirel.app_cps.databinding.ActivityMainBinding
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.util.CanTriggerBackPress
import com.google.android.material.button.MaterialButton

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirel.lib_ble.internal.SampleTimeMode
import viewbinding.ViewBindingDelegate

class MainActivity : BaseActivity(R.layout.activity_main), CanTriggerBackPress,
    AppNavigationHandler.Listener {

    override val shouldFinishAtLogout: Boolean = false
    override val shouldCheckForOnBoarding: Boolean = true

    /**
     * A missing flag (null) counts as not completed, so preconditions are checked only once
     * onboarding has been finished.
     */
    override val shouldCheckForPreconditions: Boolean
        get() {
            val onboardingCompleted =
                prefs.get<Boolean>(
                    AppPrefKey.OnboardingCompleted.key
                )
            return onboardingCompleted == true
        }

    override val customThemeOverlay: Int = R.style.ThemeOverlayMain

    override val menuRes: Int = com.dalvirel.lib_ui.R.menu.main

    private val prefs by inject<AppPreferences>()

    /**
     * Built on first use, which in onCreate happens after super.onCreate; this activity is both
     * the host and the navigation listener.
     */
    private val navigationHandler by lazy {
        AppNavigationHandler(
            this,
            binding.mainBottomNav,
            NavItem.entries.toTypedArray(),
            this
        )
    }

    val vm: MainViewModel by viewModel()

    private val binding: ActivityMainBinding by ViewBindingDelegate(ActivityMainBinding::class.java)

    /**
     * With reselect the handler first gets a reselect event for the dashboard id; the selection is
     * then set in both cases.
     */
    fun navigateToDashboard(reselect: Boolean) {
        if (reselect) {
            navigationHandler.onNavigationItemReselected(NavItem.Dashboard.id)
        }
        binding.mainBottomNav.selectedItemId = NavItem.Dashboard.id
    }

    fun navigateToProfile(){
        binding.mainBottomNav.selectedItemId = NavItem.Profile.id
    }

    fun navigateToSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    override fun navigationChanged(
        oldNavItem: NavItem?,
        newNavItem: NavItem
    ) {
        // A settings tab made after the device connected gets the device when it is shown.
        onDeviceChanged(connectedDevice)
    }

    /**
     * Last device passed to onDeviceChanged, null when none; navigationChanged hands it on again.
     */
    private var connectedDevice: Device? = null

    /**
     * Device changes are passed on to the settings tab, as SettingsActivity passes them on to its
     * fragment; nothing happens while that tab has not been made.
     */
    override fun onDeviceChanged(connectedDevice: Device?) {
        // Stored before the lookup so a settings tab made later can still get it on the next
        // navigation change.
        this.connectedDevice = connectedDevice
        (supportFragmentManager.findFragmentById(NavItem.Settings.mainContainerId)
            ?.childFragmentManager?.primaryNavigationFragment as SettingsFragment?)?.onDeviceChanged(connectedDevice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash is installed before super.onCreate.
        installSplashScreen()

        // A null or false flag starts onboarding, with an extra marking the launch as coming from
        // app start; this activity is still created.
        val onboardingCompleted =
            prefs.get<Boolean>(
                AppPrefKey.OnboardingCompleted.key
            )
        if (onboardingCompleted != true) {
            val onboardingIntent = Intent(this, OnboardingActivity::class.java)
            onboardingIntent.putExtra("BUNDLE_EXTRA_CALLED_FROM_APP_START", true)
            startActivity(onboardingIntent)
        }

        super.onCreate(savedInstanceState)
        // Restores from the same bundle that onSaveInstanceState fills through the handler.
        navigationHandler.onCreate(savedInstanceState)

        // Back presses go through performBackPress so the navigation handler decides before the
        // activity finishes.
        onBackPressedDispatcher.addCallback(this) {
            performBackPress()
        }
        setTitle(null)
        // Set after the handler has restored its state, on every creation.
        binding.mainBottomNav.selectedItemId = R.id.nav_home

        // The refresh runs 300 ms later on this thread's looper; the !! relies on onCreate running
        // on a looper thread.
        Handler(Looper.myLooper()!!).postDelayed({ vm.updateAppConfig() }, 300)

        prefs.set(
            AppPrefKey.LastForegroundTimestamp.key,
            com.dalvirel.lib_ui.extensions.timestamp()
        )

        // With the banner shown, its button calls bannerEndPressed; otherwise the banner view is
        // hidden.
        if (shouldShowBanner) {
            findViewById<View>(com.dalvirel.app_cps.R.id.banner_view)?.findViewById<MaterialButton>(com.dalvirel.app_cps.R.id.banner_view_button)
                ?.setOnClickListener {
                    bannerEndPressed()
                }
        } else {
            findViewById<View>(com.dalvirel.app_cps.R.id.banner_view).isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume of this screen switches CPService auto reconnect off.
        CPService.autoReconnectEnabled = false
        // Only reads the constant; the value itself is not used here
        val sampleTimeMode = SampleTimeMode.CPX_ODR_SAMPLE_TIME

        if (!LibHelper.isUnitTest()) {
            // Outside unit tests, the crash log's current training key is cleared on each resume.
            FirebaseCrashlytics.getInstance().setCustomKey("app_current_training_uuid", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Handler state is written into the bundle before super saves the rest.
        navigationHandler.onSaveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    override fun performBackPress() {
        // finish is handed to the handler as the action it may run when it does not take the back
        // press itself.
        navigationHandler.onBackPressed {
            finish()
        }
    }
}
