package com.dalvirel.app_cps.app.settings

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import io.reactivex.rxjava3.schedulers.Schedulers
import server.BackendServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Test set-up: the real App against the replacement server, with a user signed up and logged in
 * through the app's LoginRepository, the device's push token [PUSH_TOKEN] (the one Firebase
 * Messaging hands out; the token service itself is not here) and the preconditions held, so
 * screens bind the CPService started here.
 */
class SignedInApp(onboardingCompleted: Boolean = true) : AutoCloseable {
    val app: App = ApplicationProvider.getApplicationContext()
    val server: BackendServer = BackendServer.start(0)
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    val service: CPService

    init {
        System.setProperty("app.baseUrl", server.baseUrl())
        // Before the login, the onboarding screens ran logged out, and BaseActivity applied every
        // preference default then (App.onCreate's second setDefaultValues call never reads prefs_dev).
        PreferenceManager.setDefaultValues(app, R.xml.prefs, true)
        PreferenceManager.setDefaultValues(app, R.xml.prefs_dev, true)
        holdPushToken(PUSH_TOKEN)
        val login = GlobalContext.get().get<LoginRepository>()
        // as the login screen's view model runs them: off the main thread, which gets the push token
        login.signup(SignupInfo(EMAIL, PASSWORD)).subscribeOn(Schedulers.io()).blockingAwait()
        val loggedIn = login.login(LoginInfo(EMAIL, PASSWORD)).subscribeOn(Schedulers.io()).test()
        idleUntil { loggedIn.await(10, TimeUnit.MILLISECONDS) }
        loggedIn.assertComplete()
        idleUntil { prefs.contains(AppPrefKey.CurrentUserInfo.key) && userParsed() }
        prefs.edit().putBoolean(AppPrefKey.OnboardingCompleted.key, onboardingCompleted).commit()

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        service = Robolectric.setupService(CPService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CPService::class.java), service.onBind(null))
    }

    private fun userParsed() = runCatching {
        GlobalContext.get().get<LoginRepository>().getLoggedInUser().subscribeOn(Schedulers.io()).blockingGet()
    }.isSuccess

    /** Firebase Messaging's own token store holds [token] for this app's sender, as after a token fetch. */
    private fun holdPushToken(token: String) {
        // App's own request at start goes to the token service, which is not here; it ends first.
        val atStart = FirebaseMessaging.getInstance().token
        idleUntil { atStart.isComplete }
        // the store Firebase Messaging keeps for the process (a static, so one App start's store serves the later ones)
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(null, app)!!
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(store, "", FirebaseApp.getInstance().options.gcmSenderId, token, version)
    }

    /** The test class stops Koin after each test (App starts it again in the next one). */
    override fun close() = server.stop()

    companion object {
        init {
            // An Android process always has a last-resort handler, which Crashlytics hands uncaught
            // exceptions on to; without one it ends the JVM. Firebase's background work of an earlier
            // test's App can still fail after that App is gone.
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in $thread: $e") }
        }

        const val EMAIL = "trainee@mail.example"
        const val PASSWORD = "longenough"
        const val PUSH_TOKEN = "push-token-of-this-device"

        /** Runs the main looper, its clock going with real time, until [done] holds (background work posts back to it), at most 10 s. */
        fun idleUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
            check(done()) { "condition not reached" }
        }
    }
}
