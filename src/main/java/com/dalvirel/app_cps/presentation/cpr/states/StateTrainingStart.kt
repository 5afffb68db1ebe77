/*
 * Prepares the device and the timers for a new training, then moves straight on to
 * StateTrainingRunning. execute sets up the session from the app's device config and session type,
 * and starts realtime data. It then restarts the training timer and captures charge, health and
 * button count into fresh transfer data with empty sample lists. Finally it resets the device,
 * starts feedback and switches state.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.util.Log
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.ManualResetReason
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

private const val Tag = "StateTrainingStart"

class StateTrainingStart(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData,
) : State(context) {

    /**
     * Returns the value unchanged. A null is logged and, outside unit tests, recorded in
     * Crashlytics, so a missing device parameter is reported without stopping the start.
     */
    private fun <T> getAndLogIfNull(value: T?, name: String): T? {
        if (value == null) {
            val message = "Building DeviceParams: no value set in Device for $name"
            Log.w(Tag, message)
            if (!LibHelper.isUnitTest()) {

                FirebaseCrashlytics.getInstance().log("W/${Tag}: $message")
                FirebaseCrashlytics.getInstance().recordException(Exception(message))
            }
        }
        return value
    }

    override fun execute() {
        super.execute()

        view?.hideErcRoutine()

        device.initSession(
            config = trainingData.appConfig.deviceConfig,
            sessionType = trainingData.sessionType
        )
        device.startRealtimeData()

        // Stop is called before start, so any training timer still running is stopped before the
        // new one begins.
        stopTrainingTimer()
        startTrainingTimer()

        // The device parameters are read once here. The sample lists start empty because
        // StateTrainingRunning appends to copies of them.
        val trainingTransferData = TrainingTransferData(
            currentTrainingUUID = trainingData.training.uuid,
            connectionIntervals = emptyList(),
            linkQualities = emptyList(),
            deviceParamsTransferData = TrainingTransferData.DeviceParamsTransferData(
                soc = getAndLogIfNull(device.currentStateOfCharge(), "stateOfCharge"),
                soh = getAndLogIfNull(device.currentStateOfHealth(), "stateOfHealth"),
                buttonCount = getAndLogIfNull(device.currentButtonCount(), "buttonCount")
            )
        )
        device.reset(reason = ManualResetReason.Initial)
        startFeedback()
        setNewState(
            StateTrainingRunning(
                context = context,
                device = device,
                trainingData = trainingData,
                trainingTransferData = trainingTransferData
            )
        )
    }
}
