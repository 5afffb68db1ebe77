/*
 * Exercises the settings screen of a signed-in app: logout, the hidden developer section and its
 * switches. open builds SettingsActivity up to its resumed state and drains the main looper, and
 * fragment and pref look preferences up by their string-resource keys. Once logout is confirmed in
 * the dialog, the server holds no push token and the user info and token are gone from prefs. The
 * installation id stays, and MainActivity is started. Seven quick clicks on the version item show
 * the developer section, and a gap of over two seconds starts the count over.
 */
package com.dalvirel.app_cps.app.settings

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.discovery.DeviceDiscoveryActivity
import com.dalvirel.app_cps.app.discovery.ScannerTurboConnectActivity
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.EMAIL
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.PUSH_TOKEN
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.dalvirel.lib_ui.R as UiR

@RunWith(HostTestRunner::class)
class SettingsTest {
    @After
    fun stop() = stopKoin()

    /**
     * An extension of SignedInApp, so a screen is opened only once a user is signed in; setup
     * takes the activity through create, start and resume.
     */
    private fun SignedInApp.open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SettingsActivity.fragment() = supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment
    /**
     * The !! fails the test at once when the key is not in the fragment's hierarchy.
     */
    private fun SettingsActivity.pref(key: Int) = fragment().findPreference<Preference>(getString(key))!!

    @Test
    fun logoutShowsTheEmailThenReturnsToOnboardingWithTheUsersKeysGoneAndTheTokenReleased() = SignedInApp().use { s ->
        assertEquals(setOf(PUSH_TOKEN), s.server.pushTokens(EMAIL))
        val installation = s.prefs.getString(AppPrefKey.InstallationUuid.key, null)
        val settings = s.open()
        val logout = settings.pref(R.string.pref_logout)
        // The summary with the email is filled in after the screen is shown, so the test waits for
        // it.
        idleUntil { logout.summary == settings.getString(R.string.settings_button_logout_summary, EMAIL) }

        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { settings.isFinishing }
        assertEquals(emptySet<String>(), s.server.pushTokens(EMAIL))
        assertFalse(s.prefs.contains(AppPrefKey.CurrentUserInfo.key))
        assertFalse(s.prefs.contains(AppPrefKey.PushToken.key))
        // Logout leaves the installation id exactly as it was.
        assertEquals(installation, s.prefs.getString(AppPrefKey.InstallationUuid.key, null))

        val main = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Logout removes the onboarding flag as well as the user keys.
        assertFalse(s.prefs.contains(AppPrefKey.OnboardingCompleted.key))
        // MainActivity sends the user to onboarding first thing in onCreate
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main)
        mainActivity.create()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(mainActivity.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun sevenVersionClicksShowTheDeveloperSectionWhoseSwitchesTakeEffect() = SignedInApp().use { s ->
        val settings = s.open()
        val developer = settings.fragment().findPreference<PreferenceGroup>("developer")!!
        val version = settings.pref(R.string.pref_app_version)
        assertEquals("1.0.9-4597", version.summary)
        // Six clicks are one short of the seven needed.
        repeat(6) { version.performClick() }
        assertFalse(developer.isVisible)
        version.performClick()
        assertTrue(developer.isVisible)
        // Revealing the section also stores its switch as on.
        assertTrue(s.prefs.getBoolean(settings.getString(R.string.pref_show_developer_section), false))

        // Without the switch, the connection item opens the scanner; with it, the device list.
        shadowOf(settings).clickMenuItem(UiR.id.menu_device_connection_icon)
        assertEquals(ScannerTurboConnectActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // Clicking a switch preference toggles it; the device-list switch starts off, as the first
        // menu click opened the scanner.
        settings.pref(R.string.pref_dev_use_device_list_instead_scanner).performClick()
        settings.pref(R.string.pref_show_debug_infos).performClick()
        assertTrue(s.prefs.getBoolean(settings.getString(R.string.pref_show_debug_infos), false))
        shadowOf(settings).clickMenuItem(UiR.id.menu_device_connection_icon)
        assertEquals(DeviceDiscoveryActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // Switching the section off hides it again.
        (settings.pref(R.string.pref_show_developer_section) as SwitchPreferenceCompat).performClick()
        assertFalse(developer.isVisible)
    }

    @Test
    fun theClickSequenceStartsOverAfterTwoSecondsWithoutAClick() = SignedInApp().use { s ->
        val settings = s.open()
        val version = settings.pref(R.string.pref_app_version)
        repeat(4) { version.performClick() }
        // 2.1 s pass on the looper clock, beyond the two-second window, so the four earlier clicks
        // no longer count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        repeat(3) { version.performClick() }
        // Only three clicks count after the reset.
        assertFalse(settings.fragment().findPreference<PreferenceGroup>("developer")!!.isVisible)
        repeat(4) { version.performClick() }
        // 3 + 4 = 7 clicks since the reset reveal the section.
        assertTrue(settings.fragment().findPreference<PreferenceGroup>("developer")!!.isVisible)
    }
}
