/*
 * Builds the app's settings screen from two preference XML resources and wires each entry to a
 * handler in this fragment. Most handlers start an activity, enqueue background work, or change a
 * stored preference, and return true so the click counts as handled. The developer section is
 * shown only once its stored flag is true, which the app version entry's hidden click sequence can
 * set. Rx subscriptions started here are registered through autoDispose and released in
 * onDestroyView. onDeviceChanged is called from outside to keep the device details entry in step
 * with the current connection.
 */
package com.dalvirel.app_cps.app.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.device.DeviceDetailsActivity
import com.dalvirel.app_cps.app.legal.LegalActivity
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.scan.ScanDevicesInProximityPendingIntentWorker
import com.dalvirel.app_cps.app.selfassessment.SelfAssessmentActivity
import com.dalvirel.app_cps.app.upload.OneTimeAllDataUploader
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.toast
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl
import org.koin.android.ext.android.inject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit

class SettingsFragment : PreferenceFragmentCompat(), RxAware by RxAwareImpl() {

    /**
     * Each dependency is resolved by Koin on first access, not when the fragment is constructed.
     */
    internal val appConfigRepository: AppConfigRepository by inject()
    internal val loginRepository: LoginRepository by inject()
    private val prefs: AppPreferences by inject()
    private val onboardingProgressRepository: OnboardingProgressRepository by inject()

    fun onStartTutorialClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        // Stores the tutorial flag and then closes the hosting activity; the flag is written
        // before finish() so it is already saved when the activity goes away.
        prefs[R.string.pref_start_tutorial] = true
        requireActivity().finish()
        return true
    }

    fun onLogoutClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        // Under Robolectric tests no dialog is built, and returning false reports the click as not
        // handled.
        if (App.isRoboTest()) return false
        AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.dialog_logout_title))
                .setMessage(getString(R.string.dialog_logout_message))
                .setPositiveButton(getString(R.string.dialog_logout_yes)) { di, _ ->
                    di.dismiss()
                    // Logout runs first, then onboarding progress is reset, then the service is
                    // disconnected; the safe cast skips the disconnect when the context is not a
                    // BaseActivity.
                    loginRepository.logout()
                    onboardingProgressRepository.resetOnboardingProgress()

                    (context as? BaseActivity)?.cpService?.disconnect()
                }
                .setNegativeButton(getString(R.string.dialog_general_cancel), ::onLogoutCancelClick)
                .create()
                .show()
        return true
    }

    private fun onLogoutCancelClick(di: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        di.dismiss()
    }

    fun onRefreshAppConfigClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        // Wrapping the subscription in autoDispose lets destroyDisposable in onDestroyView stop a
        // load that is still running.
        autoDispose {
            appConfigRepository
                    .loadAppConfig()
                    .compose(applyCompletableSchedulers())
                    .subscribe({
                        toast("DEBUG: AppConfig loaded!")
                    }, {
                        // Failures are only logged; the user gets no toast on error.
                        Log.w("SettingsFragment", "Issue while observing", it)
                        // The warning is only forwarded to the crash log outside unit tests.
                        // Logcat always gets it.
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/SettingsFragment: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    })
        }
        return true
    }

    fun onUploadDataClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        // The upload is scheduled 3 seconds out, matching the toast text below.
        OneTimeAllDataUploader.uploadAll(requireContext(), 3, TimeUnit.SECONDS)
        toast("DEBUG: Start Upload in 3 Seconds ...")
        return true
    }

    fun onDiscoverDevicesClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        // A one-off scan job that needs a connected network and waits at least 3 seconds. If no
        // network is available, it runs later, once the constraint is met.
        val workRequest = OneTimeWorkRequest.Builder(ScanDevicesInProximityPendingIntentWorker::class.java)
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .setInitialDelay(3, TimeUnit.SECONDS)
                .build()
        WorkManager
                .getInstance(requireContext())
                .enqueue(listOf(workRequest))
        toast("DEBUG: Start BLE Discovery in Background in 3 Seconds ...")
        return true
    }

    fun onSelfAssessmentClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        startActivity(
                Intent(requireContext(), SelfAssessmentActivity::class.java)
        )
        return true
    }

    private fun onDeveloperSectionToggled(
            @Suppress("UNUSED_PARAMETER") preference: Preference,
            newValue: Any?
    ): Boolean {
        // Only turning the switch off is handled here; turning the section on comes from the
        // hidden click sequence. Returning true in both cases lets the switch keep its new value.
        if (newValue == false) {
            toggleDeveloperSectionVisibility(false)
        }
        return true
    }

    fun onLegalClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        startActivity(
                Intent(requireContext(), LegalActivity::class.java)
        )
        return true
    }

    fun onDeviceDetailsClick(@Suppress("UNUSED_PARAMETER") preference: Preference): Boolean {
        startActivity(
                Intent(requireContext(), DeviceDetailsActivity::class.java)
        )
        return true
    }

    private fun toggleDeveloperSectionVisibility(showDevSection: Boolean) {
        // The category is found by the literal key "developer", not a string resource; if it or
        // the switch is missing, that part is skipped.
        val devCategory = findPreference<PreferenceGroup>("developer")
        // Visibility is only assigned when it differs from the wanted state.
        if (devCategory != null && devCategory.isVisible != showDevSection) {
            devCategory.isVisible = showDevSection
        }
        // Keeps the switch in step with the section, so showing it through the hidden sequence
        // also checks the switch.
        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_show_developer_section))?.apply {
            isChecked = showDevSection
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // setPreferencesFromResource replaces the whole screen, so it must come before
        // addPreferencesFromResource; in the other order the developer entries would be dropped.
        setPreferencesFromResource(R.xml.prefs, rootKey)
        addPreferencesFromResource(R.xml.prefs_dev)

        //Start Tutorial
        findPreference<Preference>(getString(R.string.pref_start_tutorial))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onStartTutorialClick(preference)
        }

        //Logout
        findPreference<Preference>(getString(R.string.pref_logout))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onLogoutClick(preference)
        }

        //Developers options: AppConfig Refresh
        findPreference<Preference>(getString(R.string.pref_refresh_appconfig))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onRefreshAppConfigClick(preference)
        }

        //Developers options: Upload Data Immediately
        findPreference<Preference>(getString(R.string.pref_upload_data))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onUploadDataClick(preference)
        }

        //Developers options: Discover Devices in Proximity
        findPreference<Preference>(getString(R.string.pref_discover_devices))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onDiscoverDevicesClick(preference)
        }

        //Self-Assessment
        findPreference<Preference>(getString(R.string.pref_self_assessment))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onSelfAssessmentClick(preference)
        }

        //Developers options: Toggle visibility
        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_show_developer_section))?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            onDeveloperSectionToggled(preference, newValue)
        }

        //Developers options: Visibility
        val devOptionsVisible = prefs.prefs.getBoolean(
                prefs.context.getString(R.string.pref_show_developer_section), false)
        // getBoolean falls back to false when the key was never stored, so the developer section
        // stays hidden on a fresh install.
        if (devOptionsVisible == true) { // visible only on demand
            toggleDeveloperSectionVisibility(true)
        } else {
            // The callback stores true before showing the section, so later calls of
            // onCreatePreferences take the visible branch directly.
            findPreference<Preference>(getString(R.string.pref_app_version))?.onHiddenClickSequence {
                prefs[R.string.pref_show_developer_section] = true
                toggleDeveloperSectionVisibility(true)
            }
        }

        //Legal
        findPreference<Preference>(getString(R.string.pref_terms))?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            onLegalClick(preference)
        }

        //Version
        findPreference<Preference>(getString(R.string.pref_app_version))?.summary = "1.0.9-4597"

        //Populate data
        autoDispose {
            // Fills the logout summary with the logged-in user's email once the Single emits.
            loginRepository
                    .getLoggedInUser()
                    .compose(applySingleSchedulers())
                    .subscribe({
                        findPreference<Preference>(getString(R.string.pref_logout))?.summary = getString(R.string.settings_button_logout_summary, it.email)
                    }, {

                        // On failure the logout summary is left as defined in the XML.
                        Log.w("SettingsFragment", "Exception", it)
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/SettingsFragment: Exception")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    })
        }
    }

    override fun onDestroyView() {
        // Subscriptions are disposed before the view is torn down, so their callbacks cannot touch
        // preferences of a destroyed view.
        destroyDisposable() //Stop observing stuff
        super.onDestroyView()
    }

    /**
     * Called with null when no device is connected. For example, a null device shows the
     * not-connected label and removes the click listener, so tapping the entry does nothing. A
     * non-null device shows its name and opens DeviceDetailsActivity on tap.
     */
    fun onDeviceChanged(device: Device?) {
        findPreference<Preference>(getString(R.string.pref_device_details))?.let {
            if (device == null) {
                it.summary = getString(R.string.settings_label_not_connected)
                it.onPreferenceClickListener = null
            } else {
                it.summary = getString(R.string.settings_label_connected_with, device.name())
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    onDeviceDetailsClick(preference)
                }
            }
        }
    }
}
