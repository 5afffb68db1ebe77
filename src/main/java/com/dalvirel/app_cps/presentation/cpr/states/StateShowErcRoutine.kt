/*
 * Shows the ERC routine for 12 seconds, then switches to StateWaitingForStart through a delayed
 * runnable on the current thread's Looper.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Handler
import android.os.Looper
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device

class StateShowErcRoutine(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData
) : State(context) {
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Kept as a field so cleanUp can remove exactly this runnable and cancel the timed switch.
     */
    private val gotoNextStateRunnable = Runnable {
        gotoNextState()
    }

    private fun gotoNextState() {
        currentState.setNewState(StateWaitingForStart(context, device, trainingData))
    }

    override fun cleanUp() {
        handler.removeCallbacks(gotoNextStateRunnable)
        super.cleanUp()
    }

    override fun execute() {
        super.execute()

        // One value sets both the view's display time and the switch delay, so the two stay in
        // step.
        val delayTime = 12000L
        view?.showErcRoutine(delayTime)
        handler.postDelayed(gotoNextStateRunnable, delayTime)
    }
}
