/*
 * Hosts the emergency or training navigation graph and hands off to a CPR session screen. onCreate
 * starts the graph from a pending restoreState or from the stored self-assessment. It also watches
 * the CPR mode and returns to main on any emission after the first recorded mode.
 * onCprProcessCalled checks the Dalvirel connection, clears the shared restore fields and builds a
 * training from the user, self-assessment and app config before it launches either
 * CprSessionActivity or CprMetronomeActivity. The companion's static fields carry restore data
 * between activity instances, and onCreate and onResume each set restoreState to null after use so
 * it is applied once.
 */
package com.dalvirel.app_cps.app.emergency

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.cpr.CprMetronomeActivity
import com.dalvirel.app_cps.app.cpr.CprSessionActivity
import com.dalvirel.app_cps.app.emergency.states.Emergency_BaseStateFragmentArgs
import com.dalvirel.app_cps.app.emergency.states.Emergency_BaseStateFragmentDirections
import com.dalvirel.app_cps.app.extensions.finishAndBackToMain
import com.dalvirel.app_cps.databinding.ActivityEmergencyBinding
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.core.Single
import org.koin.android.ext.android.inject
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Contains the emergency/training process from the self-assessment up to the CPR session.
 */
class EmergencyActivity : BaseActivity(R.layout.activity_emergency) {

    override val menuRes = com.dalvirel.lib_ui.R.menu.main
    override val canDisableDalvirelConnection = false
    override val canShowDefectDialog = false

    companion object {
        const val TAG = "EmergencyActivity"

        /**
         * Holds an activity instance in a static field, which lint reports as a possible leak.
         * onCprProcessCalled and onResume set it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        var currentPIPActivityReference: EmergencyActivity? = null
        /**
         * Only cleared in this class; onCprProcessCalled and onResume reset it together with the
         * other restore fields.
         */
        var restoreBundle : Bundle? = null
        /**
         * When non-null, takes priority over a freshly created state as the graph's start argument
         * in onCreate. onResume applies it instead if the graph already has a destination.
         */
        var restoreState : BaseEmergencyStateParcel? = null
    }

    override val isEmergency: Boolean
        get() {
            // Throws IllegalStateException when there is no intent; an intent without the
            // "is_emergency" extra yields false.
            val intent = intent ?: throw IllegalStateException("No isEmergency-Flag set!")

            return intent.getBooleanExtra("is_emergency", false)
        }

    private val trainingsRepository: TrainingsRepository by inject()
    private val loginRepository: LoginRepository by inject()
    private val selfAssessmentRepository: SelfAssessmentRepository by inject()
    private val cprModeRepository: CprModeRepository by inject()
    private val appConfigRepository: AppConfigRepository by inject()

    private val binding: ActivityEmergencyBinding by viewbinding.ViewBindingDelegate(ActivityEmergencyBinding::class.java)

    /**
     * Stays null until the first CPR mode emission; any emission after that is treated as a mode
     * switch.
     */
    private var currentCprMode: EmergencyMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the display from dimming while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(R.id.emergency_toolbar_container))

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The first value is recorded, and every later emission closes the flow and returns to
        // main instead of updating currentCprMode.
        cprModeRepository.getCprMode().observe(this) {
            if (currentCprMode != null) {
                // Safe switch: back to main
                finishAndBackToMain()
                return@observe
            }
            currentCprMode = it
        }

        // Get the correct start destination
        autoDispose {
            // A failed read becomes Optional.None, so the graph is still set up, with
            // withoutVitalSigns false.
            selfAssessmentRepository.getSelfAssessment()
                .map { it.toOptional() }
                .onErrorReturn { Optional.None }
                .compose(applySingleSchedulers())
                .subscribe {
                    val state = it.toNullable()

                    // For example, ProfessionalSkippingVitals gives true, while Beginner or a
                    // missing assessment gives false.
                    val withoutVitalSigns = state?.state == SelfAssessmentState.State.ProfessionalSkippingVitals
                    // The !! throws if the layout has no fragment with this id.
                    val navController = supportFragmentManager.findFragmentById(R.id.emergency_nav_host_fragment)!!.findNavController()
                    val restoredState = restoreState ?: BaseEmergencyStateParcel.create(withoutVitalSigns)

                    navController.setGraph(
                        navController.navInflater.inflate(R.navigation.emergency_nav_graph),
                        Emergency_BaseStateFragmentArgs(restoredState).toBundle()
                    )
                    // Cleared after use so onResume or a later onCreate does not apply the same
                    // state a second time.
                    restoreState = null

                    // Reads the LiveData's current value, which is null if no mode has been posted
                    // yet; then the volume is left unchanged.
                    if(cprModeRepository.getCprMode().value == EmergencyMode.Emergency) {
                        // Turn the music stream up to its maximum volume
                        val audioManager =
                            getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Flags of 0 set the volume without showing the system volume UI.
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            0
                        )
                    }
                }
        }
    }

    /**
     * Runs only after checkDalvirelConnected answers. The training is created first, and the
     * session activity starts only from the success callback.
     */
    fun onCprProcessCalled() {
        checkDalvirelConnected { canBeUsedForCpr ->
            val isCprWithDalvirel = canBeUsedForCpr as Boolean
            // Restore data is dropped so a later EmergencyActivity starts fresh after the CPR
            // session.
            currentPIPActivityReference = null
            restoreState = null
            restoreBundle = null

            // finishAffinity closes this activity and the ones below it in the task before the
            // session activity is started.
            createTraining { trainingId ->
                finishAffinity()

                startActivity(
                    Intent(this, if (isCprWithDalvirel) CprSessionActivity::class.java else CprMetronomeActivity::class.java).apply {
                        // Forwards this activity's own flag so the session sees the same mode.
                        putExtra("is_emergency", this@EmergencyActivity.isEmergency)
                        // The third argument is true only for the metronome, meaning there is no
                        // Dalvirel.
                        putExtra("intent_request", CprSessionParcel(trainingId, this@EmergencyActivity.isEmergency, !isCprWithDalvirel))
                    }
                )
            }
        }
    }

    /**
     * Always reports the press as handled; the base handling and the return to main run only once
     * the dialog is confirmed.
     */
    override fun bannerEndPressed(): Boolean {
        askEnd {
            super.bannerEndPressed()

            finishAndBackToMain()
        }

        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // Reading backStack is a restricted API, hence the lint suppression.
        val navController = supportFragmentManager.findFragmentById(R.id.emergency_nav_host_fragment)!!.findNavController()

        // Entry below the current one that is not a graph; none means the first screen is shown
        val previousEntry = navController.backStack.reversed().drop(1).firstOrNull { it.destination !is NavGraph }

        // With a stack of graph and first screen, reversing and dropping one leaves only the
        // graph, so the end dialog is shown. With graph, first and second, the previous entry is
        // the first screen and a pop follows.
        if (previousEntry == null) {
            askEnd {
                finishAndBackToMain()
            }
            return
        }

        navController.popBackStack()
    }

    /**
     * Opens a dialog to end the current process (training or emergency).
     *
     * @param onOk will be called if ok was clicked
     */
    private fun askEnd(onOk: () -> Unit) {
        // A null mode falls through to the training message.
        val message = getString(if (cprModeRepository.getCprMode().value == EmergencyMode.Emergency) R.string.dialog_emergency_finish_message else R.string.dialog_training_finish_message)
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.dialog_emergency_finish_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.dialog_emergency_finish_ok)) { _, _ ->
                onOk()
            }
            .setNegativeButton(
                getString(R.string.dialog_emergency_finish_cancel),
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                }
            )
            .create()
            .show()
    }

    /**
     * Produces the new training's id through callback. On any failure the error is only logged and
     * callback is never called.
     */
    private fun createTraining(callback: (Int) -> Unit) {
        autoDispose {
            // zip waits for all three sources, and any single error skips straight to the error
            // handler.
            Single.zip(
                loginRepository.getLoggedInUser(),
                selfAssessmentRepository.getSelfAssessment(),
                appConfigRepository.observeAppConfig().firstOrError()
            ) { user: User, assessmentState: SelfAssessmentState, appConfig: AppConfig ->
                Triple(user, assessmentState, appConfig)
            }.flatMap {
                val (user, assessmentState, appConfig) = it

                val sessionType: Pair<FeedbackType, SessionType>
                // For example, an Amateur with both longerThanTwoYears and withVentilation true
                // gets compression only, because the first branch matches first. With only
                // withVentilation true, the result is 30:2.
                when (assessmentState.state) {
                    SelfAssessmentState.State.Beginner ->
                        sessionType = Pair(FeedbackType.Simple, SessionType.Mode_Compression_only)
                    SelfAssessmentState.State.Amateur -> {
                        sessionType = when {
                            assessmentState.options?.longerThanTwoYears == true ->
                                Pair(FeedbackType.Simple, SessionType.Mode_Compression_only)
                            assessmentState.options?.withVentilation == true ->
                                Pair(FeedbackType.Simple, SessionType.Mode_30_2)
                            else ->
                                Pair(FeedbackType.Simple, SessionType.Mode_Compression_only)
                        }
                    }
                    // Both professional states give expert feedback in 30:2 mode.
                    SelfAssessmentState.State.Professional, SelfAssessmentState.State.ProfessionalSkippingVitals ->
                        sessionType = Pair(FeedbackType.Expert, SessionType.Mode_30_2)
                }
                // Read from the first app config emitted; firstOrError fails the chain if the
                // stream completes empty.
                val sessionDuration = appConfig.sessionConfig.sessionDuration.value
                val targetFrequencyInWPM = appConfig.sessionConfig.targetFrequency.value

                // A null user id throws here, inside flatMap, so it reaches the error handler
                // rather than crashing.
                trainingsRepository.createTraining(
                    user.id!!,
                    CreateTrainingInfo(
                        isEmergency = cprModeRepository.getCprMode().value == EmergencyMode.Emergency,
                        sessionDurationSeconds = if (cprModeRepository.getCprMode().value == EmergencyMode.Emergency) -1 else sessionDuration,
                        feedbackType = sessionType.first,
                        sessionType = sessionType.second,
                        resultType = ResultType.Standard,
                        frequency = targetFrequencyInWPM,
                        showErcRoutine = false
                    )
                )
            }
                .compose(applySingleSchedulers())
                .subscribe({
                    // Receives the id returned by createTraining.
                    callback(it)
                }, {
                    Log.w(TAG, "Issue while observing", it)
                    // The crash log calls are skipped when running as a unit test. The warning is logged
                    // either way.
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/$TAG: Issue while observing")
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                })
        }
    }

    /**
     * In picture-in-picture mode the PIP background and content are shown and the banner hidden;
     * leaving it reverses all three.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if(isInPictureInPictureMode) {
            findViewById<ImageView>(R.id.cpr_session_pip_background).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cpr_session_pip_content).visibility = View.VISIBLE
            findViewById<View>(R.id.banner_view).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.cpr_session_pip_background).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cpr_session_pip_content).visibility = View.GONE
            findViewById<View>(R.id.banner_view).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Read once into a local so that the check and the navigation use the same value.
        val currentState = restoreState
        val navController = supportFragmentManager.findFragmentById(R.id.emergency_nav_host_fragment)!!.findNavController()
        // A pending restoreState is applied once through the self-to-self action. All shared
        // restore fields are then cleared. Before onCreate has set the graph, onCreate starts the
        // graph from restoreState itself.
        if(currentState != null && navController.currentDestination != null) {
            navController.navigate(
                Emergency_BaseStateFragmentDirections.actionSelfToSelf(currentState)
            )
            currentPIPActivityReference = null
            restoreState = null
            restoreBundle = null
        }
    }
}
