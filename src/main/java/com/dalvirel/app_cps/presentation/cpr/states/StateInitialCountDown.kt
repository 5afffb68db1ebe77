/*
 * Posts its runnable to a handler on the constructing thread's looper when executed and removes it
 * on cleanUp; constructing it on a thread without a looper throws, because myLooper() returns null
 * there.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Handler
import android.os.Looper
import com.dalvirel.app_cps.app.TRAINING_SESSION_COUNT_IN
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device

class StateInitialCountDown(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData
) : State(context) {

    var countIn = TRAINING_SESSION_COUNT_IN

    val handler = Handler(Looper.myLooper()!!)

    val runnable: Runnable = Runnable { }

    override fun execute() {
        super.execute()
        handler.post(runnable)
    }

    override fun cleanUp() {
        handler.removeCallbacks(runnable)
        super.cleanUp()
    }
}
