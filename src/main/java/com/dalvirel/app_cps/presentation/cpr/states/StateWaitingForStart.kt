/*
 * Waits for the device to reach fast mode before starting a training, by racing two paths. One is
 * a 5000 ms Timer deadline. The other is the first connection interval of at most 15.0. Whichever
 * path wins the compareAndSet on trainingStarted is the only one that moves to StateTrainingStart.
 * The deadline path also asks for fast mode again and reports the late transition as a warning.
 * cleanUp cancels the timer.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class StateWaitingForStart(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData,
) : State(context) {

    /**
     * A java.util.Timer cannot schedule again once cancelled. This instance is cancelled either by
     * cleanUp or by the normal transition path.
     */
    private var timer = Timer()

    /** Set by whichever path starts the training first. */
    private val trainingStarted = AtomicBoolean(false)

    override fun cleanUp() {
        timer.cancel()
        super.cleanUp()
    }

    override fun execute() {
        super.execute()

        // The TimerTask runs on the Timer's own thread, so the state change is posted to the main
        // looper.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        // Fails when the connection-interval path has already claimed the start,
                        // which keeps the training from starting twice.
                        if (!trainingStarted.compareAndSet(false, true)) return@post
                        Log.i(TAG, "Trying to enable fast mode again")
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("I/${TAG}: Trying to enable fast mode again")
                        }
                        device.startFastMode()
                        setNewState(
                            StateTrainingStart(
                                context = context,
                                device = device,
                                trainingData = trainingData
                            )
                        )
                        // Logged after the transition, so the warning still follows the state
                        // change made above.
                        Log.w(
                            TAG,
                            "⚠ Bad transition to StateTrainingStart after failed deadline for the fast mode initialization (still not set)."
                        )
                        if (!LibHelper.isUnitTest()) {
                            val message = "⚠ Bad transition to StateTrainingStart after failed deadline for the fast mode initialization (still not set)."
                            FirebaseCrashlytics.getInstance().log("W/${TAG}: $message")
                            FirebaseCrashlytics.getInstance().recordException(Exception(message))
                        }
                    }
                }
            },
            5000
        )

        // Proceed once the connection interval has reached the fast mode value (<= 15 ms)
        autoDispose {
        // Only the Float is tested. Emissions of 30.0 and then 15.0 trigger at 15.0, while 16.0 is
        // ignored. firstElement ends the stream after the first match.
        device.connectionInterval()
            .filter { it.second <= 15.0 }
            .firstElement()
            .subscribe(
                { connectionInterval ->
                    if (!trainingStarted.compareAndSet(false, true)) return@subscribe
                    // Cancelling stops a deadline task that has not run yet. A task already posted
                    // to the main looper is still turned away by the flag.
                    timer.cancel()

                    val logMessage =
                        "✅ Normal transition to StateTrainingStart, because connectionInterval is $connectionInterval ms"
                    Log.i(TAG, logMessage)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/${TAG}: " + logMessage)
                    }

                    // The start flag was claimed first, so the deadline path does not start
                    // the training a second time.
                    setNewState(
                        StateTrainingStart(
                            context = context,
                            device = device,
                            trainingData = trainingData
                        )
                    )
                }
            )
        }
    }

    companion object {
        private const val TAG = "StateWaitingForStart"
    }
}
