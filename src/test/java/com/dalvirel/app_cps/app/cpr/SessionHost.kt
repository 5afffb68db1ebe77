package com.dalvirel.app_cps.app.cpr

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.emergency.EmergencyActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/**
 * Drives the app as a user would from its start: the server stand-in,
 * onboarding completed, a logged-in trainee with a self-assessment, CPService bound to every
 * activity, and optionally a dummy device replaying a recording.
 */
object SessionHost {

    private val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("app.baseUrl", it.baseUrl()) }
    }

    /** Call from @BeforeClass, before the app reads its base URL. */
    fun startServer() {
        server
    }

    val mainLooper get() = shadowOf(Looper.getMainLooper())

    /**
     * Runs the main looper until [done] holds, its clock keeping pace with the background threads
     * (IO, the dummy replay) that work in real time.
     */
    fun waitFor(what: String, seconds: Long = 15, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            mainLooper.idleFor(Duration.ofMillis(10)); Thread.sleep(10)
        }
        mainLooper.idle()
        assertTrue("timed out waiting for $what", done())
    }

    fun idleFor(seconds: Long) = mainLooper.idleFor(Duration.ofSeconds(seconds))

    /** The app starts with onboarding completed and a trainee logged in; returns the bound CPService. */
    fun startApp(mode: EmergencyMode, assessment: SelfAssessmentState.State = SelfAssessmentState.State.Beginner): CPService {
        // Firebase's session client binds its service, which Robolectric leaves without a binder; the
        // client's background threads then throw. Reported here instead of ending the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
        val app = org.robolectric.RuntimeEnvironment.getApplication() as App
        val prefs = get<AppPreferences>(AppPreferences::class.java)
        prefs.set(AppPrefKey.OnboardingCompleted.key, true)
        // prefs_dev.xml's default: App.onCreate's second setDefaultValues(readAgain = false) is skipped.
        prefs.set(R.string.pref_show_debug_infos, false)
        // What MainActivity's view model does on start (MainActivity itself waits for DashboardFragment);
        // before any login the server refuses the config, so it comes from the app's fallback asset.
        get<AppConfigRepository>(AppConfigRepository::class.java).loadAppConfig().subscribeOn(Schedulers.io()).blockingAwait()
        // The app's own test login (OnboardingActivity's robo mode).
        get<LoginRepository>(LoginRepository::class.java).roboTestLogin(LoginInfo("trainee@mail.example", "longenough"))
            .subscribeOn(Schedulers.io()).blockingAwait()
        get<SelfAssessmentRepository>(SelfAssessmentRepository::class.java)
            .updateSelfAssessment(SelfAssessmentState(assessment, null)).subscribeOn(Schedulers.io()).blockingAwait()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        val service = Robolectric.setupService(CPService::class.java)
        val intent = Intent(app, CPService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, CPService::class.java), service.onBind(intent))
        get<CprModeRepository>(CprModeRepository::class.java).setCprMode(mode)
        return service
    }

    fun connectDummy(service: CPService, name: String, resId: Int) {
        service.connectToDevice(
            DiscoveredDevice(DummyDeviceRaw::class.java, DeviceModel.CPTv1, name, resId, "01:00:00:00:00:42",
                StateOfCharge(42, false), StateOfHealth(emptyList()), -40)
        )
        waitFor("the dummy device to connect") { service.isConnected() }
    }

    /** The activities started here, until [destroyActivities]. */
    private val controllers = ArrayList<ActivityController<*>>()

    /**
     * Call after each test: destroys the activities started here, as the system destroys finished ones. A session
     * left running keeps its metronome beeping into the main looper, which later tests share with it, and each
     * beep's flash animation moves their clock on.
     */
    fun destroyActivities() {
        controllers.forEach { it.close() }
        controllers.clear()
    }

    /** Opens EmergencyActivity as the dashboard's emergency button does. */
    fun openEmergency(isEmergency: Boolean): ActivityController<EmergencyActivity> =
        Robolectric.buildActivity(EmergencyActivity::class.java, Intent().putExtra("is_emergency", isEmergency)).setup()
            .also { controllers.add(it); waitFor("the first ERC step") { it.get().supportFragmentManager.fragments.isNotEmpty() } }

    /** The intent with which [from] asked for [type]. */
    fun started(from: Activity, type: Class<out Activity>): Intent {
        var intent = shadowOf(from).nextStartedActivity
        while (intent != null && intent.component?.className != type.name) intent = shadowOf(from).nextStartedActivity
        assertTrue("expected ${type.simpleName} to be started", intent != null)
        return intent
    }

    /** Starts the activity the given one asked for, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type, started(from, type)).setup().also { controllers.add(it) }
}
