/*
 * Defines what each CPR session state reads from its host: data repositories, the session
 * parameters, the current state, an optional view, and start/stop controls for feedback and the
 * training timer. The view is nullable, so states reach it through safe calls.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import com.dalvirel.lib_ui.util.RxAware

interface StateContext : RxAware {
    val debugDataRepository: DebugDataRepository
    val feedbackDataRepository: FeedbackDataRepository
    val onboardingProgressRepository: OnboardingProgressRepository
    val trainingsRepository: TrainingsRepository

    var currentState: State

    val view: CprSessionContract.View?

    val params: CprSessionParcel

    fun startFeedback()

    fun stopFeedback()

    fun startTrainingTimer()

    fun stopTrainingTimer()
}
