/*
 * Prepares the training screen, then moves to the next state after half a second. It sends the
 * training's feedback and session settings to the view, tags crash reports with the training uuid
 * outside unit tests, and calls startFastMode on the device. The delayed step then goes to the ERC
 * routine state or the waiting-for-start state. cleanUp cancels that step, so a state left early
 * never switches.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Handler
import android.os.Looper
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class StatePrepareUiForTraining(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData
) : State(context) {

    /**
     * Bound to the Looper of the thread that builds this state, so that thread must have one or
     * the !! throws; the delayed transition runs on it too.
     */
    private val handler = Handler(Looper.myLooper()!!)

    override fun execute() {
        super.execute()

        view?.updateUiForTraining(
            CprSessionContract.PrepareUiForCprData(
                feedbackType = trainingData.training.feedbackType,
                sessionType = trainingData.training.sessionType,
                targetFrequency = trainingData.training.frequency,
                feedbackConfig = trainingData.appConfig.deviceConfig.feedackConfig,
                audioFeedbackDebounceTimeMs = trainingData.appConfig.sessionConfig.audioFeedbackDebounceTimeMs.value
            )
        )

        val trainingUuid = trainingData.training.uuid
        if (!LibHelper.isUnitTest()) {
            // Unit tests skip the crash log key; StateTrainingComplete overwrites this key once
            // results are stored.
            FirebaseCrashlytics.getInstance().setCustomKey("app_current_training_uuid", trainingUuid)
        }

        device.startFastMode()

        // Fires 500 ms after execute and picks StateShowErcRoutine when shouldShowErcRoutine is
        // true, otherwise StateWaitingForStart.
        handler.postDelayed({
            currentState.setNewState(
                when (trainingData.shouldShowErcRoutine) {
                    true -> {
                        StateShowErcRoutine(context, device, trainingData)
                    }

                    false -> StateWaitingForStart(context, device, trainingData)
                }
            )
        }, 500)
    }

    override fun cleanUp() {
        super.cleanUp()
        // Passing null drops every pending callback of this handler, including the transition
        // above.
        handler.removeCallbacksAndMessages(null)
    }

}
