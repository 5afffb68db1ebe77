/*
 * Final state that shows the stored training's results and lets the user leave without a prompt.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import com.dalvirel.app_cps.presentation.cpr.TrainingData

class StateShowResult(
    context: StateContext,
    val trainingData: TrainingData
) : State(context) {

    /**
     * Back press always takes the ok path, and askCallback is never called here.
     */
    override fun handleBackPress(okCallback: () -> Unit, askCallback: () -> Unit) {
        okCallback()
    }

    override fun shouldAskBeforeFinish(): Boolean = false

    override fun execute() {
        super.execute()

        view?.let {
            it.showResults(
                trainingData.training.id!!,
                trainingData.training.resultType,
                trainingData.training.isEmergency
            )
        }
    }
}
