/*
 * Launches MainActivity the way the launcher does, in two states. On a fresh install it must start
 * OnboardingActivity. With onboarding done, permissions granted, Bluetooth on, a dummy connected
 * and a user logged in, it shows the dashboard, and the back key walks back through the tabs that
 * were selected until it finishes. launch() idles the main looper after setup, so work posted
 * during creation has run before any assertion.
 */
package com.dalvirel.app_cps.app.main

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.app.settings.SettingsFragment
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.lib_ble.DummyDevices
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** MainActivity from the launcher: the onboarding redirect on a fresh install, then the tabs and the back key. */
@RunWith(HostTestRunner::class)
class MainActivityTest {
    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun freshInstallOpensOnboardingOverMain() {
        // CPService's binder is handed over before launch, while App's posted start work has not
        // yet run on the main looper.
        Host.bindServices(app, CPService::class.java)
        launch()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsAndBackKeyFollowTheTabHistory() {
        // Both preferences are committed synchronously before launch, so MainActivity reads
        // onboarding as completed and the tutorial as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppPrefKey.OnboardingCompleted.key, true)
            .putBoolean(app.getString(R.string.pref_start_tutorial), false).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        // Only CPService is passed, so index 0 is its instance, and the dummy connects through the
        // same service the screen binds.
        val service = Host.bindServices(app, CPService::class.java)[0] as CPService
        service.connectToDevice(DummyDevices.discovered("Dummy x12 (too deep)"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The login runs on the io scheduler, and blockingAwait holds the test until it has
        // completed, before MainActivity starts.
        GlobalContext.get().get<LoginRepository>().roboTestLogin(LoginInfo("tester@mail.example", "PASSWORD_PLACEHOLDER"))
            .subscribeOn(Schedulers.io()).blockingAwait()
        val main = launch()
        // Exactly one of the three tab containers is expected to be visible at a time; shown()
        // returns the visible ones.
        fun shown() = listOf(R.id.main_container_dashboard, R.id.main_container_profile, R.id.main_container_settings)
            .filter { main.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(R.id.main_container_dashboard), shown())
        val nav = main.findViewById<BottomNavigationView>(R.id.main_bottom_nav)
        // Selecting profile and then settings builds the history dashboard, profile, settings.
        // Each back press must pop one entry, and the press on the dashboard must finish the
        // activity.
        nav.selectedItemId = R.id.nav_profile
        nav.selectedItemId = R.id.nav_settings
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.main_container_settings), shown())
        // the settings tab, made after the device connected, shows it as SettingsActivity does
        val settings = main.supportFragmentManager.findFragmentById(R.id.main_container_settings)!!.childFragmentManager.primaryNavigationFragment as SettingsFragment
        assertEquals(app.getString(R.string.settings_label_connected_with, "Dummy x12 (too deep)"),
            settings.findPreference<Preference>(app.getString(R.string.pref_device_details))!!.summary)
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.main_container_profile), shown())
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.main_container_dashboard), shown())
        assertTrue(!main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
