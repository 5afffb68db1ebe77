package com.dalvirel.app_cps.app.dashboard

import u7.c_2

/**
 * tutorialModeHelper must be set before invoke; the !! throws otherwise.
 */
internal class TutorialStepObserver(
    private val fragment: DashboardFragment
) : () -> c_2 {
    override fun invoke(): c_2 = fragment.tutorialModeHelper!!.currentStep()
        .e(fragment.applyObservableSchedulers())
        .i(
            TutorialStepFirstObserver(fragment),
            TutorialStepSecondObserver(fragment)
        )
}
