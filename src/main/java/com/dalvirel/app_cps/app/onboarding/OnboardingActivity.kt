/*
 * Hosts the onboarding navigation graph and offers methods to show progress and to end the flow.
 * onCreate sets the graph on the nav host fragment and adds a hidden trigger to the progress text.
 * Twenty quick taps on that text log in a test user, store a professional self-assessment, connect
 * a dummy device and end onboarding. finishOnboarding saves completion in preferences and opens
 * MainActivity only when the launching intent carries the app-start extra. setOnboardingProgress
 * animates the bar and its percentage label, and onActivityResult forwards results to the
 * fragments under the primary navigation fragment.
 */
package com.dalvirel.app_cps.app.onboarding

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.extensions.isLayoutDirectionRTL
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.ui.SimpleProgressBar
import com.dalvirel.app_cps.databinding.ActivityOnboardingBinding
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.DummyDeviceRaw
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.math.round

class OnboardingActivity : BaseActivity(R.layout.activity_onboarding) {

    companion object {
        const val BUNDLE_EXTRA_CALLED_FROM_APP_START = "BUNDLE_EXTRA_CALLED_FROM_APP_START"
    }

    private val binding: ActivityOnboardingBinding by viewbinding.ViewBindingDelegate(ActivityOnboardingBinding::class.java)
    private val selfAssessmentRepository: SelfAssessmentRepository by inject()
    private val loginRepository: LoginRepository by inject()
    private val prefs: AppPreferences by inject()

    override val shouldCheckForPreconditions: Boolean = false

    override val shouldCheckForOnBoarding: Boolean = false

    override val shouldFinishAtLogout: Boolean = false

    /**
     * The flag is saved before any navigation, so it is stored even when no MainActivity starts;
     * without the app-start extra, finish only closes this activity.
     */
    fun finishOnboarding() {
        prefs[AppPrefKey.OnboardingCompleted.key] = true
        if (wasCalledFromAppStart()) {
            startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
        }
        finish()
    }

    /**
     * A null intent or an absent extra both give false.
     */
    private fun wasCalledFromAppStart(): Boolean = intent?.getBooleanExtra(BUNDLE_EXTRA_CALLED_FROM_APP_START, false) ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val progressText: TextView = findViewById(R.id.onboarding_progress_text)
        progressText.onRoboTestClick(20) {
            autoDispose {
                // The self-assessment update runs only after the login Completable completes. A
                // failure in either step skips the success block, so onboarding stays open.
                loginRepository.roboTestLogin(LoginInfo("tester@mail.example", "PASSWORD_PLACEHOLDER"))
                        .andThen(selfAssessmentRepository.updateSelfAssessment(SelfAssessmentState(SelfAssessmentState.State.Professional, SelfAssessmentState.Options(true, true))))
                        .compose(applyCompletableSchedulers())
                        .subscribe(
                                {
                                    toast("ROBO MODE!")
                                    // When cpService is null, no connection is attempted, but
                                    // roboTest is still set and onboarding still finishes.
                                    cpService?.connectToDevice(discoveredDevice = DiscoveredDevice(
                                            DummyDeviceRaw::class.java,
                                            DeviceModel.CPTv1,
                                            "Dummy x12 (too deep)",
                                            com.dalvirel.lib_ble.R.raw.x12_too_deep,
                                            "01:00:00:00:00:12",
                                            StateOfCharge(42, false),
                                            StateOfHealth(emptyList()),
                                            -39))
                                    App.roboTest = true
                                    finishOnboarding()
                                },
                                // Errors of the robo test login are ignored.
                                { }
                        )
            }
        }

        // Forced non-null, so onCreate throws if the layout has no fragment with this id. Setting
        // the graph here shows its start destination.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.onboarding_nav_host_fragment)
        navHostFragment!!.findNavController().setGraph(R.navigation.onboarding_nav_graph)
    }

    /**
     * Each click restarts the reset timer, so the count survives as long as every gap between
     * clicks stays under 2 s.
     */
    fun TextView.onRoboTestClick(clicksToTrigger: Int, success: () -> Unit) {
        var counter = 0
        val handlerRunnable = Runnable {
            counter = 0
            Log.v("Robocounter", "Reset Counter: $counter")
        }
        // Binds to the calling thread's looper; the !! throws if the thread has no looper.
        val handler = Handler(Looper.myLooper()!!)

        fun startTimer() {
            handler.removeCallbacks(handlerRunnable)
            // Clicking needs to be completed within 2s. Otherwise the counter is reset.
            handler.postDelayed(handlerRunnable, 2000)
        }

        setOnClickListener {
            startTimer()
            Log.v("Robocounter", "Counter: ${++counter}")
            // On the final click the pending reset is cancelled and the listener removed, so
            // success runs only once.
            if (counter == clicksToTrigger) {
                handler.removeCallbacks(handlerRunnable)
                setOnClickListener(null)
                success()
            }
        }
    }

    /**
     * percent is taken as 0–100 and turned into a 0–1 fraction for the bar, so 45 becomes 0.45.
     */
    fun setOnboardingProgress(percent: Int) {
        val progressText = findViewById<TextView>(R.id.onboarding_progress_text)
        val progressBar = findViewById<SimpleProgressBar>(R.id.onboarding_progressbar)
        // Mirrors the bar horizontally so it fills from the right in right-to-left layouts.
        if (isLayoutDirectionRTL) {
            progressBar.scaleX = -1f
        }
        // If the view is missing, the call only logs, reports to Crashlytics outside unit tests,
        // and returns without animating.
        if (progressText == null) {
            Log.w("OnboardingActivity", "setOnboardingProgress was called while binding.onboardingProgressbar was null.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/OnboardingActivity: setOnboardingProgress was called while binding.onboardingProgressbar was null.")
                FirebaseCrashlytics.getInstance().recordException(Exception("setOnboardingProgress was called while binding.onboardingProgressbar was null."))
            }
            return
        }
        // Animates from the bar's current progress to the target over 500 ms, slowing toward the
        // end; from 0.20 to percent 45 it runs from 0.20 to 0.45.
        val animation = ValueAnimator.ofFloat(progressBar!!.progress, percent * 1f / 100f).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
        }
        animation.addUpdateListener {
            val value = it.animatedValue as Float
            progressBar.progress = value
            // Each frame rounds the fraction to a whole percent, so 0.456 gives round(45.6) = 46
            // and the text "46 %". Locale.ENGLISH fixes the digit format.
            val progress = round(value * 100).toInt()
            progressText.text = "%d %%".format(Locale.ENGLISH, progress)
        }
        animation.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each result to the children of the primary navigation fragment, so that steps
        // inside the nav host receive results delivered to this activity.
        supportFragmentManager.primaryNavigationFragment?.run {
            childFragmentManager?.fragments?.forEach { fragment ->
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * super is not called, so the back button neither leaves onboarding nor returns to an earlier
     * step.
     */
    override fun onBackPressed() {
        // Do nothing
    }
}
