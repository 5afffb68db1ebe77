/*
 * Declares the contract between a CPR session presenter and its view. The presenter is given the
 * CPService when connected, told when it goes away and asked about finishing and back presses. The
 * view takes callbacks for realtime displacement, countdowns, recommendations, feedback and
 * results. PrepareUiForCprData carries the session settings to the view in one object.
 */
package com.dalvirel.app_cps.presentation

import com.dalvirel.app_cps.app.base.MvpPresenter
import com.dalvirel.app_cps.app.base.MvpView
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.config.CpFeedbackConfig

interface CprSessionContract {

    /**
     * Groups the feedback type, session type, target frequency, feedback configuration and audio
     * debounce interval so that updateUiForTraining receives them in one call.
     */
    data class PrepareUiForCprData(
        val feedbackType: FeedbackType,
        val sessionType: SessionType,
        val targetFrequency: Int,
        val feedbackConfig: CpFeedbackConfig,
        val audioFeedbackDebounceTimeMs: Long
    )

    interface Presenter<View : MvpView> : MvpPresenter<View> {
        fun serviceConnected(service: CPService)
        /**
         * Counterpart to serviceConnected, called once the CPService is no longer available.
         */
        fun serviceDisconnected()
        fun shouldAskBeforeFinish(): Boolean
        /**
         * The decision comes back through one of the two callbacks rather than as a return value.
         */
        fun handleBackPress(okCallback: () -> Unit, askCallback: () -> Unit)
    }

    interface View : MvpView {
        fun setIsVentilating(isVentilating: Boolean)
        fun startFeedback()
        fun stopFeedback()
        fun updateDisplacement(displacement: CpRealtimeData)
        fun updateCountDown(remainingSeconds: Int)
        /**
         * Reports the session's remaining seconds against its total, once a second.
         */
        fun updateSeconds(remainingSeconds: Int, totalSeconds: Int)
        fun updateRecommendation(recommendation: CpRecommendation)
        fun showResults(
            trainingId: Int,
            resultType: ResultType,
            isEmergencyTraining: Boolean,
        )
        fun updateUiForTraining(data: PrepareUiForCprData)
        fun beep()
        fun finish()
        fun updateRemainingPressuresUntilVentilation(count: Int)
        /**
         * Takes a whole array of samples at once, unlike updateDisplacement, which takes a single
         * sample.
         */
        fun showDebugDisplacementInfo(displacements: Array<CpRealtimeData>)
        fun showErcRoutine(durationMs: Long)
        fun hideErcRoutine()
        fun showAutopilotMode(autopilotEnabled: Boolean)
    }
}
