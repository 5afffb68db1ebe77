/*
 * Walks the app's first run against a BackendServer started on a free port for each test instance,
 * with app.baseUrl pointing at it. In @Before, one CPService instance is registered as the binder
 * for its intent, so screens that bind it and the test share that instance. Background exceptions
 * from threads not named Firebase are collected and rethrown by idleUntil. The helpers launched,
 * returnResult and answerPermissionRequest stand in for the system's activity starts, results and
 * permission answers. After each test the handler is reset, the server is stopped and Koin is
 * stopped.
 */
package com.dalvirel.app_cps.app.onboarding

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.login.LoginActivity
import com.dalvirel.app_cps.app.login.ResetPasswordActivity
import com.dalvirel.app_cps.app.login.SignupActivity
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.preconditions.PreconditionsActivity
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ui.DfuActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import server.BackendServer

/** The first run from the app's start, on the replacement server. */
@RunWith(HostTestRunner::class)
class FirstRunTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    /**
     * lazy: the service is first created when bindServices calls onBind, that is before each test
     * body.
     */
    private val service by lazy { Robolectric.buildService(CPService::class.java).create().get() }
    /**
     * A copy-on-write list, because background threads add to it while the test thread reads it.
     */
    private val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
    /**
     * Port 0 lets the server take any free port. JUnit makes a new instance for each test, so each
     * test gets its own server.
     */
    private val server = BackendServer.start(0).also { System.setProperty("app.baseUrl", it.baseUrl()) }

    /** CPService, which the screens bind, bound as the system binds it. */
    @Before
    fun bindServices() {
        // Crashlytics' handler would end the JVM on a background failure; the test reports it instead.
        // Firebase's session client fails on the null binder Robolectric gives its service: not the app's.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> if (!t.name.startsWith("Firebase")) uncaught.add(e) }
        val cpService = Intent(app, CPService::class.java)
        // Robolectric returns this binder to any bind with an intent equal to cpService, which
        // names CPService's component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cpService, cpService.component, service.onBind(cpService))
    }

    @After
    fun stop() {
        // The default handler is cleared, so the collecting handler does not outlive this
        // instance.
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
        stopKoin()
    }

    /**
     * Up to 200 rounds of 50 ms looper time plus a 20 ms sleep, so at most 10 s of looper time.
     * The first collected background error is thrown before the condition is checked, so it
     * surfaces instead of a timeout. A timeout throws an AssertionError naming what.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            uncaught.firstOrNull()?.let { throw it }
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /** Starts the last activity of this class the app started, as the system would, and returns it resumed. */
    private fun <T : Activity> launched(cls: Class<T>): T {
        // nextStartedActivity returns null once the queue is empty, which ends the sequence. The
        // whole queue is drained and any other intents are dropped. last throws if no intent of
        // that class was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().last { it.component?.className == cls.name }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Hands the finished activity's result back to the one that started it. */
    private fun returnResult(from: Activity, to: Activity) {
        // The finished activity's own intent is passed as the request, together with its result
        // code and data, then the looper runs the receiving callbacks.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * children covers only the rows laid out, so listed() reports the visible preconditions, one
     * text per row.
     */
    private fun PreconditionsActivity.listed() = findViewById<RecyclerView>(R.id.preconditions_recyclerview).children
        .map { it.findViewById<TextView>(R.id.itemview_precondition_text).text.toString() }.toList()

    /** Taps the button of the listed precondition with this title. */
    private fun PreconditionsActivity.resolve(titleRes: Int) = findViewById<RecyclerView>(R.id.preconditions_recyclerview).children
        .first { it.findViewById<TextView>(R.id.itemview_precondition_text).text.startsWith(getString(titleRes)) }
        .findViewById<View>(R.id.itemview_precondition_button).performClick().also { shadowOf(getMainLooper()).idle() }

    /** Answers the platform's permission request the screen made last, as the system delivers the user's answer. */
    private fun answerPermissionRequest(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // The app's permission state is changed first, so later permission checks by the screen
        // agree with the answer delivered.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        // The answer uses the extras the platform puts on a permission result. Denying two
        // permissions, for example, gives names of length 2 and results [DENIED, DENIED].
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(request.requestedPermissions.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        // The activity's hidden dispatchRequestPermissionsResult is called by reflection with the
        // request code, as the system would, and the looper is then idled.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode),
            ReflectionHelpers.ClassParameter.from(Intent::class.java, answer))
        shadowOf(getMainLooper()).idle()
    }

    /**
     * click idles the main looper after the tap, while type only sets the text and runs nothing.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(getMainLooper()).idle() }
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun freshInstallWalksOnboardingToMainActivity() {
        // as MainActivity opens it on a fresh install
        val onboardingController = Robolectric.buildActivity(OnboardingActivity::class.java,
            Intent(app, OnboardingActivity::class.java).putExtra("BUNDLE_EXTRA_CALLED_FROM_APP_START", true)).setup()
        val onboarding = onboardingController.get()
        idleUntil("welcome") { onboarding.findViewById<View>(R.id.onboarding_welcome_signin_button) != null }

        // welcome → signup (through the login screen) → login
        onboarding.click(R.id.onboarding_welcome_signin_button)
        // The first launched call drained the queue before building LoginActivity, so the signup
        // intent found next comes from LoginActivity's own setup.
        val login = launched(LoginActivity::class.java)
        val signup = launched(SignupActivity::class.java)
        signup.type(R.id.signup_email_text, "new.trainee@mail.example")
        signup.type(R.id.signup_password_text, "longenough")
        signup.type(R.id.signup_password_confirm_text, "longenough")
        signup.click(R.id.signup_button)
        // The result container becoming visible is the sign that the server has answered the
        // signup.
        idleUntil("signup answered") { signup.findViewById<View>(R.id.result_container).visibility == View.VISIBLE }
        signup.click(R.id.signup_go_to_login)
        // The signup screen finishes with a result, and the login screen must take the email from
        // it.
        returnResult(signup, login)
        assertEquals("new.trainee@mail.example", login.findViewById<TextView>(R.id.login_email_text).text.toString())
        login.click(R.id.login_button)
        idleUntil("logged in") { login.isFinishing }
        returnResult(login, onboarding)

        // permissions: the preconditions screen lists them; granted, it closes
        idleUntil("permissions step") { onboarding.findViewById<View>(R.id.onboarding_next_button) != null }
        onboarding.click(R.id.onboarding_next_button)
        // Onboarding leaves the foreground while preconditions are shown; it is resumed only after
        // their result is delivered.
        onboardingController.pause()
        val preconditions = launched(PreconditionsActivity::class.java)
        // Three preconditions are expected at first: notification permission, Bluetooth permission
        // and Bluetooth switched on.
        idleUntil("three listed") { preconditions.listed().size == 3 }
        preconditions.resolve(R.string.precondition_notification_permission_title)
        answerPermissionRequest(preconditions, grant = true)
        preconditions.resolve(R.string.precondition_bluetooth_permission_title)
        answerPermissionRequest(preconditions, grant = true)
        // Only the first line of each row, its title, is compared, so after the two grants just
        // the Bluetooth-off row may remain.
        idleUntil("only Bluetooth off listed") { preconditions.listed().map { it.lines().first() } == listOf(app.getString(R.string.precondition_enable_bluetooth_title)) }
        // Bluetooth switched on: the screen re-checks on the system's broadcast
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The state broadcast is sent explicitly after the shadow adapter is enabled, because the
        // screen re-checks on that broadcast.
        preconditions.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        idleUntil("preconditions met") { preconditions.isFinishing }
        returnResult(preconditions, onboarding)
        onboardingController.resume()

        // connection to a dummy device, firmware check, self assessment, final
        idleUntil("connection step") { onboarding.findViewById<TextView>(R.id.onboarding_step_title).text == app.getString(R.string.onboarding_connection_title) }
        // The dummy is built with its raw resource, address, charge and health given directly, and
        // connected through the same service the screen binds.
        service.connectToDevice(DiscoveredDevice(DummyDeviceRaw::class.java, DeviceModel.CPTv1, "Dummy",
            com.dalvirel.lib_ble.R.raw.x12_too_deep, "01:00:00:00:00:12", StateOfCharge(42, false), StateOfHealth(emptyList()), -39))
        idleUntil("device connected") { service.isConnected() }
        onboarding.click(R.id.onboarding_next_button)
        idleUntil("firmware step") { onboarding.findViewById<TextView>(R.id.onboarding_step_title)?.text == app.getString(R.string.onboarding_check_firmware_title) }
        onboarding.click(R.id.onboarding_next_button)
        // an outdated firmware opens the update; any result of it moves on
        generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == DfuActivity::class.java.name }
            ?.let { shadowOf(onboarding).receiveResult(it, Activity.RESULT_OK, null) }
        idleUntil("self assessment") { onboarding.findViewById<View>(R.id.self_assessment_radio_option_beginner) != null }
        // The next button stays disabled until a self-assessment option is chosen.
        assertFalse(onboarding.findViewById<View>(R.id.onboarding_next_button).isEnabled)
        onboarding.click(R.id.self_assessment_radio_option_beginner)
        onboarding.click(R.id.onboarding_next_button)
        idleUntil("final step") { onboarding.findViewById<TextView>(R.id.onboarding_step_title)?.text == app.getString(R.string.onboarding_before_training_title) }
        onboarding.click(R.id.onboarding_next_button)

        assertTrue(onboarding.isFinishing)
        // The chosen level is read back from the repository, and the completed flag from default
        // shared preferences, to show the final step stored both.
        val selfAssessment = GlobalContext.get().get<SelfAssessmentRepository>().getSelfAssessment().blockingGet()
        assertEquals(SelfAssessmentState.State.Beginner, selfAssessment.state)
        assertTrue(androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_onboarding_completed", false))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aDeniedPermissionKeepsThePreconditionListed() {
        val preconditions = Robolectric.buildActivity(PreconditionsActivity::class.java, Intent(app, PreconditionsActivity::class.java)
            .putExtra("intent_request", PreconditionsActivity.RequestData(canBeDismissed = true))).setup().get()
        preconditions.resolve(R.string.precondition_bluetooth_permission_title)
        // The Bluetooth row must request exactly BLUETOOTH_SCAN and BLUETOOTH_CONNECT, in that
        // order.
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            shadowOf(preconditions).lastRequestedPermission.requestedPermissions.toList())
        answerPermissionRequest(preconditions, grant = false)
        // After the denial the row must still be listed and the screen must stay open, even though
        // it may be dismissed.
        assertTrue(preconditions.listed().any { it.startsWith(app.getString(R.string.precondition_bluetooth_permission_title)) })
        assertTrue(!preconditions.isFinishing)
    }

    @Test
    fun forgotPasswordOpensTheServersResetPageAndLoginTakesTheNewPassword() {
        // The account is created on the server before the login screen opens, with a blocking wait
        // on the io scheduler.
        GlobalContext.get().get<LoginRepository>().signup(SignupInfo("trainee@mail.example", "longenough")).subscribeOn(Schedulers.io()).blockingAwait()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.login_reset_password_button)
        // The reset screen's next started intent is expected to be a VIEW intent carrying the
        // server's reset page.
        val page = shadowOf(launched(ResetPasswordActivity::class.java)).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // in the browser: the page's form, sent with a new password
        assertTrue(URL(page.dataString).readText().contains("<form"))
        (URL(page.dataString).openConnection() as HttpURLConnection).apply { doOutput = true }
            .also { it.outputStream.write("email=trainee%40mail.example&password=brandnewpass".toByteArray()) }.inputStream.close()

        login.type(R.id.login_email_text, "trainee@mail.example")
        login.type(R.id.login_password_text, "longenough")
        login.click(R.id.login_button)
        // The old password must now be refused with the error text shown, before the new one is
        // tried.
        idleUntil("old password refused") { login.findViewById<View>(R.id.login_error_text).visibility == View.VISIBLE }
        login.type(R.id.login_password_text, "brandnewpass")
        login.click(R.id.login_button)
        idleUntil("logged in") { login.isFinishing }
    }

    @Test
    fun theLoginScreenOpensSignupOnlyOnceWhenItIsRecreated() {
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra(LoginActivity.BUNDLE_EXTRA_FORWARD_TO_SIGNIN, true)).setup()
        // Each call drains the started-activity queue and counts only signup intents, so a second
        // call sees only starts made after the first.
        val signupsOpened = { generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == SignupActivity::class.java.name } }
        assertEquals(1, signupsOpened())
        // turning the phone recreates the screen, with signup still open above it
        login.recreate()
        // Recreating the activity must not start signup again: the count after recreate() is 0.
        assertEquals(0, signupsOpened())
    }

    @Test
    fun loginShowsItsOwnMessageForEachWrongEntry() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val emailError = { login.findViewById<TextInputLayout>(R.id.login_email_til).error?.toString() }
        // With both fields empty, one tap must set the email format error and the empty-password
        // error together.
        login.click(R.id.login_button)
        assertEquals(app.getString(R.string.login_error_format_email), emailError())
        assertEquals(app.getString(R.string.login_error_empty_password), login.findViewById<TextInputLayout>(R.id.login_password_til).error?.toString())

        // An address with no dot after the domain still fails the format check, so the request
        // never reaches the server.
        login.type(R.id.login_email_text, "trainee@mail")
        login.type(R.id.login_password_text, "longenough")
        login.click(R.id.login_button)
        assertEquals(app.getString(R.string.login_error_format_email), emailError())

        // A well-formed but unknown address reaches the server, and the wrong-credentials message
        // must appear in the error text.
        login.type(R.id.login_email_text, "nobody@mail.example")
        login.click(R.id.login_button)
        idleUntil("server answered") { login.findViewById<View>(R.id.login_error_text).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.login_server_error_wrong_credentials), login.findViewById<TextView>(R.id.login_error_text).text.toString())
    }
}
