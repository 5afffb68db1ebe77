/*
 * Drives DashboardFragment inside a real MainActivity. Before each test, default SharedPreferences
 * mark onboarding, the tutorial and the introductory training as done, permissions are granted,
 * Bluetooth is on, Host binds CPService and a tester is logged in. A test connects a named dummy
 * device or a recording through the service, then start() builds MainActivity and searches the
 * nested fragments for the dashboard. Cards fill in from background streams, so each is checked
 * once Host.waitFor sees it shown. Clicks are followed through Robolectric's started-activity
 * queue, stored results are read back through Koin repositories, and Koin is stopped after each
 * test.
 */
package com.dalvirel.app_cps.app.dashboard

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.emergency.EmergencyActivity
import com.dalvirel.app_cps.app.main.Host
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.selfassessment.SelfAssessmentActivity
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.DummyDevices
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dashboard tab from the app's start: onboarding completed, a dummy device connected through CPService. */
@RunWith(HostTestRunner::class)
class DashboardFragmentTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var service: CPService
    /**
     * Looks the type up in the global Koin context at call time, so it always uses the graph of
     * the running test.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Before
    fun setUp() {
        // commit() writes synchronously, so these values are already in place when MainActivity
        // first reads them.
        prefs.edit().putBoolean(AppPrefKey.OnboardingCompleted.key, true)
            .putBoolean(app.getString(R.string.pref_start_tutorial), false)
            .putBoolean(AppPrefKey.IntroductoryTrainingVisited.key, true)
            .putBoolean(app.getString(R.string.pref_show_debug_infos), false).commit()
        // preconditions hold (permissions, Bluetooth on); the host binds CPService for the fragments
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        // Only CPService is requested, so the first bound service is the one cast here.
        service = Host.bindServices(app, CPService::class.java)[0] as CPService
        // Logs in before any activity exists, so the dashboard starts with a user.
        koin<LoginRepository>().roboTestLogin(LoginInfo("tester@mail.example", "PASSWORD_PLACEHOLDER")).subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun stop() = stopKoin()

    private fun connect(device: DiscoveredDevice) {
        service.connectToDevice(device)
        // the dummy reports CONNECTED and READY 250 ms apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Fails here if the dummy's reports did not both arrive within the 500 ms of looper time.
        assertTrue(service.isConnected())
    }

    private fun start(): Pair<MainActivity, DashboardFragment> {
        // setup() takes the activity to resumed, and idle() runs the fragment transactions it
        // posted, so the dashboard exists before the search.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // !! fails the test if no DashboardFragment was found at any depth.
        return activity to findDashboard(activity.supportFragmentManager.fragments)!!
    }

    /**
     * Depth-first search: a fragment that is not the dashboard is searched through its child
     * fragments, and the first match wins; the result is null when no level holds one.
     */
    private fun findDashboard(fragments: List<Fragment>): DashboardFragment? = fragments.firstNotNullOfOrNull {
        it as? DashboardFragment ?: findDashboard(it.childFragmentManager.fragments)
    }

    private fun View.shown() = visibility == View.VISIBLE

    @Test
    fun showsBatteryAndHealthOfTheConnectedDevice() {
        // DummyDevices.discovered picks the dummy by its display name, which names the battery and
        // health condition it reports.
        connect(DummyDevices.discovered("Dummy (SOH: voltage critical)"))
        val (_, dashboard) = start()
        Host.waitFor("battery card") { dashboard.binding.dashboardCardSocStatus.shown() }
        // 8 % is exhausted; the voltage-critical defect alone at ≤10 % is no health card
        assertEquals(app.getString(R.string.dashboard_card_battery_exhausted_title), dashboard.binding.dashboardCardSocStatusTitle.text.toString())
        assertFalse(dashboard.binding.dashboardCardSohStatus.shown())
        // past trainings and help are there after the tutorial too
        assertTrue(dashboard.binding.dashboardCardTrainingList.shown() && dashboard.binding.dashboardCardUserAssistance.shown())
    }

    @Test
    fun deviceWithHealthDefectOpensTheDefectDialog() {
        connect(DummyDevices.discovered("Dummy (SOH: MEMS)"))
        val (_, dashboard) = start()
        // With the MEMS defect, the health card shows and the battery card stays hidden.
        Host.waitFor("health card") { dashboard.binding.dashboardCardSohStatus.shown() }
        assertFalse(dashboard.binding.dashboardCardSocStatus.shown())

        // the report reads the status CPService stores for the connected device
        Host.waitFor("device status stored") {
            // Reading the status fails until CPService has stored it; runCatching turns each
            // failure into another poll instead of ending the test.
            runCatching { koin<CpxStatusRepository>().getLastConnectedDeviceStati().subscribeOn(Schedulers.io()).blockingGet() }.isSuccess
        }
        dashboard.binding.dashboardCardSohStatusButton.performClick()
        Host.waitFor("defect dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The defect report must name the logged-in email and the dummy's address, each in
        // brackets and followed by a semicolon.
        assertTrue(message, message.contains("[Klaus Roboter];") && message.contains("[tester@mail.example];") && message.contains("[03:00:00:00:00:01];"))
    }

    @Test
    fun trainingStatusCardFollowsTheStoredSelfAssessment() {
        // The self-assessment is stored before MainActivity starts, so the card can read it on its
        // first load.
        koin<SelfAssessmentRepository>().updateSelfAssessment(
            SelfAssessmentState(SelfAssessmentState.State.Amateur, SelfAssessmentState.Options(true, true))
        ).subscribeOn(Schedulers.io()).blockingAwait()
        connect(DummyDevices.recording(com.dalvirel.lib_ble.R.raw.x12_too_deep))
        val (_, dashboard) = start()
        Host.waitFor("training status card") { dashboard.binding.dashboardCardTrainingStatus.shown() }
        assertEquals(app.getString(R.string.dashboard_card_training_status_title_amateur), dashboard.binding.dashboardCardTrainingStatusTitle.text.toString())
        assertFalse(dashboard.binding.dashboardCardIntroductoryTraining.shown())
    }

    @Test
    fun withoutSelfAssessmentTheTrainingStatusCardOpensTheSelfAssessment() {
        connect(DummyDevices.recording(com.dalvirel.lib_ble.R.raw.x12_too_deep))
        val (activity, dashboard) = start()
        Host.waitFor("training status card") { dashboard.binding.dashboardCardTrainingStatus.shown() }
        // With no stored self-assessment, the card asks for one instead of showing a level.
        assertEquals(app.getString(R.string.dashboard_card_training_status_title_self_assessment), dashboard.binding.dashboardCardTrainingStatusTitle.text.toString())

        dashboard.binding.dashboardCardTrainingStatus.performClick()
        // The click starts SelfAssessmentActivity; its intent is kept so the test can build the
        // activity with it twice.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SelfAssessmentActivity::class.java.name, started.component!!.className)

        // Save waits for a choice, then stores it and closes
        val assessment = Robolectric.buildActivity(SelfAssessmentActivity::class.java, started).setup().get()
        val save = assessment.findViewById<View>(R.id.self_assessment_save_button)
        // Save stays disabled until an option is chosen.
        assertFalse(save.isEnabled)
        assessment.findViewById<View>(R.id.self_assessment_radio_option_professional).performClick()
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving is asynchronous; finishing marks that the choice was stored.
        Host.waitFor("saved") { assessment.isFinishing }
        assertEquals(SelfAssessmentState.State.Professional,
            koin<SelfAssessmentRepository>().getSelfAssessment().subscribeOn(Schedulers.io()).blockingGet().state)
        // opened again, it shows the stored choice and waits for a change before saving
        val again = Robolectric.buildActivity(SelfAssessmentActivity::class.java, started).setup().get()
        // Reopened with the same intent, the activity loads the stored choice asynchronously, so
        // the test waits for the radio button to be checked.
        Host.waitFor("stored choice shown") { again.findViewById<RadioButton>(R.id.self_assessment_radio_option_professional).isChecked }
        assertFalse(again.findViewById<View>(R.id.self_assessment_save_button).isEnabled)
    }

    @Test
    fun startTrainingSwitchesToTrainingAndTheButtonOpensTheEmergencyFlow() {
        val (activity, dashboard) = start()
        dashboard.binding.dashboardCardTrainingStatusButton.performClick()
        // The mode is asserted right after the click, with no looper idle, so the button sets it
        // synchronously; the emergency button's colour only follows through the main looper.
        assertEquals(EmergencyMode.Training, koin<CprModeRepository>().getCprMode().value)
        Host.waitFor("training colour") { dashboard.binding.mainEmergencyButton.emergencyMode == EmergencyMode.Training }

        dashboard.binding.mainEmergencyButton.performClick()
        // Lets the click's posted work start EmergencyActivity before the queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity as FragmentActivity).nextStartedActivity
        assertEquals(EmergencyActivity::class.java.name, started.component!!.className)
        // The default of true means a missing extra fails this check too.
        assertFalse(started.getBooleanExtra("is_emergency", true))
    }

    @Test
    fun tutorialRunsThroughItsStepsAndIsMarkedCompleted() {
        // Turns the tutorial on for this test only, over the false written in setUp.
        prefs.edit().putBoolean(app.getString(R.string.pref_start_tutorial), true).commit()
        val (_, dashboard) = start()
        val overlay = dashboard.binding.framelayoutTutorialOverlay
        assertTrue(overlay.shown())

        val steps = ArrayList<TutorialMode>()
        // The subscription records every step emitted from here on, which the final check compares
        // with the enum.
        dashboard.tutorialModeHelper!!.currentStep().subscribe { steps.add(it) }
        Host.waitFor("first step card") { dashboard.binding.constraintlayoutDashboard.findViewById<View>(R.id.cardview_dashboard_tutorial_step) != null }
        // a tap on the overlay is the next step
        repeat(TutorialMode.entries.size) {
            dashboard.binding.framelayoutTutorialOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            dashboard.binding.framelayoutTutorialOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // After the last step the helper is released, the overlay hides, the preference is cleared
        // and the onboarding progress records the tutorial as completed.
        assertEquals(null, dashboard.tutorialModeHelper)
        assertEquals(TutorialMode.entries.toList(), steps)
        assertFalse(overlay.shown())
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_start_tutorial), true))
        assertTrue(koin<OnboardingProgressRepository>().getCurrentProgress().subscribeOn(Schedulers.io()).blockingGet().tutorialCompleted)
    }
}
