/*
 * Runs a metronome-only session. Execute sets up the training UI with no feedback type and
 * compression-only mode, then after a short delay restarts the timer, starts feedback and shows
 * recommendations. A new recommendation follows every ten seconds on a main-looper handler until
 * cleanUp.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Handler
import android.os.Looper
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.CpRecommendation

/**
 * State for a metronome-only session, which runs without a device.
 */
class StateMetronome(context: StateContext, val trainingData: TrainingData) : State(context) {

    private val handler = Handler(Looper.getMainLooper())
    private val recommendationPeriodInMillis = 1000L * 10

    override fun cleanUp() {
        // A null token removes every pending callback, both the delayed start and the repeating
        // recommendation.
        handler.removeCallbacksAndMessages(null)
        super.cleanUp()
    }

    override fun execute() {
        super.execute()

        view?.updateUiForTraining(
            CprSessionContract.PrepareUiForCprData(
                FeedbackType.None,
                SessionType.Mode_Compression_only,
                trainingData.training.frequency,
                trainingData.appConfig.deviceConfig.feedackConfig,
                trainingData.appConfig.sessionConfig.audioFeedbackDebounceTimeMs.value.toLong()
            )
        )

        val routineDuration = 500L

        // After 500 ms the routine is hidden and the timer is stopped before being started again.
        // The first recommendation uses variant 1, and later ones use variant 2 every 10 000 ms.
        handler.postDelayed({
            view?.hideErcRoutine()
            stopTrainingTimer() // Restart the training timer
            startTrainingTimer()
            startFeedback()
            view?.updateRecommendation(CpRecommendation.noFlowRec(30, 1))
            handler.postDelayed(runnablePeriodicRecommendation, recommendationPeriodInMillis)
        }, routineDuration)
    }

    /**
     * Reposts itself every 10 s with the second recommendation variant until cleanUp removes it.
     */
    private val runnablePeriodicRecommendation = object : Runnable {
        override fun run() {
            view?.updateRecommendation(CpRecommendation.noFlowRec(30, 2))
            handler.postDelayed(this, recommendationPeriodInMillis)
        }
    }

}
