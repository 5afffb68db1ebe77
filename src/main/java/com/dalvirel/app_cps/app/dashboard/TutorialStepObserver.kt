/*
 * Subscribes to the tutorial helper's step stream on the fragment's schedulers, passing each step
 * to TutorialModeHandler and errors to DashboardErrorLogger.
 */
package com.dalvirel.app_cps.app.dashboard

import io.reactivex.rxjava3.disposables.Disposable

internal class TutorialStepObserver(
    private val fragment: DashboardFragment
) : () -> Disposable {
    /**
     * tutorialModeHelper must be set before this is invoked, or the !! throws.
     */
    override fun invoke(): Disposable = fragment.tutorialModeHelper!!.currentStep()
        .compose(fragment.applyObservableSchedulers())
        .subscribe(
            TutorialModeHandler(fragment)::invoke,
            DashboardErrorLogger(fragment)
        )
}
