/*
 * Runs the screen for one CPR session. The view model, attached in onCreate, drives it through the
 * CprSessionContract.View callbacks, and most of them are passed on to the CprFeedbackView. The
 * feedbackType field is set in updateUiForTraining and guards most of those calls. Its None value
 * blocks them, but while it is still null they pass through. Service connect and disconnect events
 * are handed to the view model. The back key, the home arrow and the banner button all go through
 * vm.handleBackPress, then an optional confirm dialog, then vm.handleFinish before returning to
 * the main screen.
 */
package com.dalvirel.app_cps.app.cpr

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.extensions.finishAndBackToMain
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.databinding.ActivityCprSessionBinding
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.presentation.CprResultContract
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.app_cps.presentation.CprSessionViewModel
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.dialog
import com.dalvirel.lib_ui.ui.feedback.CprFeedbackView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

open class CprSessionActivity : BaseActivity(R.layout.activity_cpr_session), CprSessionContract.View {

    override val canDisableDalvirelConnection = false
    override val canShowDefectDialog = false
    override val menuRes: Int? = com.dalvirel.lib_ui.R.menu.main

    private val prefs: AppPreferences by inject()
    /**
     * Lazy, so the preference is read only once, on first access; later changes are not seen by
     * this activity instance.
     */
    private val showDebugInfos: Boolean by lazy { prefs.getSafe<Boolean>(R.string.pref_show_debug_infos) }
    /**
     * Stays null until updateUiForTraining runs. After that, None makes the guarded callbacks
     * return without touching the feedback view.
     */
    private var feedbackType: FeedbackType? = null

    private val binding by viewbinding.ViewBindingDelegate(ActivityCprSessionBinding::class.java)
    val feedbackView by lazy { binding.cprSessionFeedbackView }
    /**
     * The countdown text belongs to the feedback view's own layout, so it is found by an id from
     * the UI library, not through the binding.
     */
    private val trainingSessionCountDownText: TextView by lazy { feedbackView.findViewById(com.dalvirel.lib_ui.R.id.training_session_countdown) }

    /**
     * The view model gets the CprSessionParcel from the "intent_request" extra as its parameter.
     * If the extra is missing, the first access to vm (the attach call in onCreate) throws
     * IllegalStateException.
     */
    val vm: CprSessionViewModel by viewModel {
        (this.intent?.getParcelableExtra<CprSessionParcel>("intent_request") ?: error("No params given!"))
            .let { parametersOf(it) }
    }

    /**
     * Read from the intent on each access. getBooleanExtra falls back to false, so the error is
     * thrown only when the intent itself is null.
     */
    override val isEmergency: Boolean get() {
        return intent?.getBooleanExtra("is_emergency", false)
            ?: error("No isEmergency-Flag set!")
    }

    override fun showAutopilotMode(isActive: Boolean) = feedbackView.setIsAutopilot(isActive)

    override fun startFeedback() {
        if (feedbackType == FeedbackType.None) return
        feedbackView.startFeedback()
    }

    override fun stopFeedback() {
        if (feedbackType == FeedbackType.None) return
        feedbackView.stopFeedback()
    }

    override fun showDebugDisplacementInfo(displacements: Array<CpRealtimeData>) {
        if (showDebugInfos) {
        }
    }

    override fun showResults(trainingId: Int, resultType: ResultType, isEmergencyTraining: Boolean) {
        // Emergency trainings go straight back to the main screen instead of showing results.
        if (isEmergencyTraining) {
            finishAndBackToMain()
        } else {
            // The result screen gets trainingId and resultType under the same "intent_request" key
            // this activity reads its own parameters from.
            val intent = Intent(this, CprResultActivity::class.java).apply {
                putExtra(
                    "intent_request",
                    CprResultContract.RequestData(trainingId, resultType)
                )
            }
            startActivity(intent)
            // Finishing after startActivity takes this session off the back stack, so back on the
            // result screen does not return here.
            finish()
        }
    }

    override fun showMessage(message: String) = super<CprSessionContract.View>.showMessage(message)

    override fun showLoading() = super<CprSessionContract.View>.showLoading()

    override fun hideLoading() = super<CprSessionContract.View>.hideLoading()

    override fun showErcRoutine(autopilotDelayMs: Long) {
        if (feedbackType == FeedbackType.None) return
        feedbackView.showErcRoutine(autopilotDelayMs)
    }

    override fun hideErcRoutine() {
        if (feedbackType == FeedbackType.None) return
        feedbackView.hideErcRoutine()
    }

    override fun beep() {
        if (feedbackType == FeedbackType.None) return
        feedbackView.beepSoundAndFrame()
    }

    override fun updateCountDown(time: Int) {
    }

    override fun updateRemainingPressuresUntilVentilation(remainingPressures: Int) {
        if (feedbackType == FeedbackType.None) return
        Log.d("Dalvirel", "updateRemainingPressuresUntilVentilation remainingPressures: $remainingPressures")
        // Example: 12 shows "12" in the normal face, 10 shows "10" in bold, and 0 or less clears
        // the text, leaving the bold face set.
        trainingSessionCountDownText.apply {
            text = if (remainingPressures > 0) remainingPressures.toString() else ""
            typeface = if (remainingPressures <= 10) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    override fun setIsVentilating(isVentilating: Boolean) {
        if (feedbackType == FeedbackType.None) return
        feedbackView.setIsVentilating(isVentilating)
    }

    override fun updateDisplacement(displacement: CpRealtimeData) {
        if (feedbackType == FeedbackType.None) return
        feedbackView.updateDisplacement(displacement)
    }

    override fun updateRecommendation(currentRecommendation: CpRecommendation) {
        if (feedbackType == FeedbackType.None) return
        feedbackView.updateRecommendationUi(currentRecommendation)
    }

    override fun updateSeconds(remainingSeconds: Int, totalSeconds: Int) {
        // Unlike the other feedback calls, this one is not guarded by feedbackType, so the time
        // display updates even when there is no feedback.
        feedbackView.updateSeconds(remainingSeconds, totalSeconds)
    }

    override fun updateUiForTraining(data: CprSessionContract.PrepareUiForCprData) {
        // A missing preference value counts as "always show expert feedback"
        feedbackType = if (prefs.get<Boolean>(R.string.pref_always_show_expert_feedback, true) != false) FeedbackType.Expert else data.feedbackType

        when (feedbackType) {
            // Nothing is prepared here. For None, the guards in the other callbacks keep calls
            // away from the unprepared view.
            FeedbackType.None, null -> {
            }
            FeedbackType.Simple -> feedbackView.prepare(
                CprFeedbackView.Type.Simple,
                data.feedbackConfig,
                data.audioFeedbackDebounceTimeMs
            )
            FeedbackType.Expert -> feedbackView.prepare(
                CprFeedbackView.Type.Expert,
                data.feedbackConfig,
                data.audioFeedbackDebounceTimeMs
            )
        }
    }

    override fun onCPServiceConnected(service: CPService) {
        // The base class handles the connection first, and only then does the view model get the
        // service.
        super.onCPServiceConnected(service)
        vm.serviceConnected(service)
    }

    override fun onCPServiceDisConnected() {
        // The order is reversed from connect: the view model lets go of the service before the
        // base class handles the disconnect.
        vm.serviceDisconnected()
        super.onCPServiceDisConnected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake for the whole session. The zero transitions here and in finish
        // turn off the enter and exit animations.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        overridePendingTransition(0, 0)
        // Attached before any other setup, so the view model can call back into this view as soon
        // as it needs to.
        vm.attach(this, this)

        setSupportActionBar(binding.cprSessionToolbarContainer)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        feedbackView.debugModeEnabled = prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)

        if (shouldShowBanner) {
            findViewById<View>(R.id.banner_view)?.let {
                it.findViewById<MaterialButton>(R.id.banner_view_button)
                    ?.setOnClickListener { bannerEndPressed() }
            }
        } else {
            findViewById<View>(R.id.banner_view).visibility = View.GONE
        }
    }

    /**
     * onConfirmed runs at once when the view model says no question is needed. Otherwise it runs
     * only from the positive button; cancel just closes the dialog and the session goes on.
     */
    private fun askEnd(onConfirmed: () -> Unit) {
        if (vm.shouldAskBeforeFinish()) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_session_finish_title))
                .setMessage(getString(R.string.dialog_session_finish_message))
                .setPositiveButton(getString(R.string.dialog_session_finish_ok)) { _, _ ->
                    onConfirmed()
                }
                .setNegativeButton(getString(R.string.dialog_session_finish_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        } else {
            onConfirmed()
        }
    }

    override fun onBackPressed() {
        // Two callbacks go to the view model: the first leaves directly, the second asks first and
        // lets vm.handleFinish end the session before leaving.
        vm.handleBackPress(
            {
                finishAndBackToMain()
            },
            {
                askEnd {
                    vm.handleFinish {
                        finishAndBackToMain()
                    }
                }
            })
    }

    override fun bannerEndPressed(): Boolean {
        // Same flow as the back key, but each exit path also calls the base banner handling before
        // leaving.
        vm.handleBackPress({
            super.bannerEndPressed()
            finishAndBackToMain()
        }, {
            askEnd {
                vm.handleFinish {
                    super.bannerEndPressed()
                    finishAndBackToMain()
                }
            }
        })
        // Returns true right away, whether or not the user later confirms the dialog.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow goes through the same back flow, including the confirm
                // dialog.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // The comparison is with None only, so a null type still stops the view here, and onResume
        // starts it the same way.
        if (feedbackType != FeedbackType.None) {
            feedbackView.stopFeedback()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (feedbackType != FeedbackType.None) {
            feedbackView.startFeedback()
        }

        // Turned on again at every resume, so the service reconnects on its own while this screen
        // is shown.
        CPService.autoReconnectEnabled = true
    }

    override fun showError(throwable: Throwable) {
        Log.w("CprSessionActivity", "Issue during CPR session", throwable)
        // The crash log is skipped when running as a unit test.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/CprSessionActivity: Issue during CPR session")
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
        // Every throwable is logged, but only AppError values are matched. Of those, only
        // DeviceConnectionLost shows UI: a dialog that, when its callback runs, goes back to the
        // main screen.
        if (throwable is AppError) {
            when (throwable) {
                AppError.DeviceConnectionLost -> {
                    dialog(
                        getString(R.string.dialog_device_connection_lost_title),
                        getString(R.string.dialog_device_connection_lost_message)
                    ) {
                        finishAndBackToMain()
                    }
                }
                is AppError.Generic -> {

                }
                else -> {}
            }
        }
    }

    override fun finish() {
        // Also covers the finish in showResults, so leaving the session never plays an exit
        // animation.
        overridePendingTransition(0, 0)
        super.finish()
    }

}
