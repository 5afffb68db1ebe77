/*
 * Keeps a CPR training session alive while the device link is unreliable, then hands it on to the
 * running or completed state. With FatalDisconnect, execute only shows autopilot mode. With the
 * other reasons, it also subscribes to the device's connection interval, link quality, connection
 * state and realtime data. Interval and quality changes are appended to lists seeded from the
 * incoming transfer data, and each outgoing transition passes those lists on in a copy of that
 * transfer data. All subscriptions sit in one composite that cleanUp clears.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.util.Log
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.ManualResetReason
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.Quality
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables

private const val TAG = "StateAutoPilot"

class StateAutoPilot(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData,
    val trainingTransferData: TrainingTransferData,
    val reason: Reason,
) : State(context) {

    /**
     * Holds every subscription made in execute, so cleanUp can drop them together; otherwise a
     * late emission could still switch state after this one was left.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Only ConnectionLost and BadLinkQuality make execute watch for recovery; with FatalDisconnect
     * the state stays until finish, the training timer or another disconnect moves it on.
     */
    enum class Reason {
        /**
         * Device is unable to restore connection once the session has started.
         * There is no point in going ahead trying, just give up.
         */
        FatalDisconnect,

        /**
         * Device has lost connection at least once but it's in process of recovering.
         * Once reconnected and stabilized the session continues where it left.
         */
        ConnectionLost,

        /**
         * Device is connected but bad link quality was detected.
         * Once link quality gets better the session continues where it left.
         */
        BadLinkQuality
    }

    override val stateName: String
        get() = "StateAutoPilot (reason: $reason)"

    private var connectionIntervalChanges: MutableList<Pair<Long, Float>> = mutableListOf()
    private var linkQualities: MutableList<Pair<Long, Quality>> = mutableListOf()

    /**
     * Seeds both lists with new mutable copies of what earlier states recorded, so history builds
     * up across state changes and the incoming transfer data's lists are not appended to.
     */
    init {
        this.connectionIntervalChanges = trainingTransferData.connectionIntervals.toMutableList()
        this.linkQualities = trainingTransferData.linkQualities.toMutableList()
    }


    /**
     * Any further disconnect, including one during recovery, replaces this state with a
     * FatalDisconnect autopilot that keeps the recorded lists; that replacement does not subscribe
     * to anything in execute.
     */
    override fun handleDeviceDisconnect() {
        setNewState(
            StateAutoPilot(
                context,
                device,
                trainingData,
                trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities,
                ),
                Reason.FatalDisconnect
            )
        )
    }

    override fun storeRealtimeData(data: Array<CpRealtimeData>) {
        // Realtime data is not stored while in autopilot mode.
    }

    override fun storeDebugData(data: Array<CpDebugData>) {
        debugDataRepository.storeDebugData(trainingData.user.uuid, trainingData.training.uuid, data)
    }

    /**
     * Restarts fast mode and realtime streaming on the passed device, then resets it with
     * DeviceReconnected; the device held by this state stays the same.
     */
    override fun setDevice(device: Device) {
        device.startFastMode()
        device.startRealtimeData()
        device.reset(ManualResetReason.DeviceReconnected)
    }

    override fun updateDisplacement(displacement: CpRealtimeData) {
        view?.updateDisplacement(displacement)
    }

    override fun storeFeedback(feedback: CpFeedback) {
        feedbackDataRepository.storeFeedback(trainingData.training.uuid, feedback)
    }

    /**
     * Finishing and the timer running out both end the session from autopilot, handing the
     * recorded lists to StateTrainingComplete.
     */
    override fun handleFinish(callback: () -> Unit) {
        currentState.setNewState(
            StateTrainingComplete(
                context,
                device,
                trainingData,
                trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities,
                )
            )
        )
    }

    override fun handleTrainingTimerComplete() {
        currentState.setNewState(
            StateTrainingComplete(
                context,
                device,
                trainingData,
                trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities,
                )
            )
        )
    }

    override fun execute() {
        super.execute()

        view?.showAutopilotMode(true)

        // Wait until the connection is ready, the link quality is good and valid data
        // is coming in from the device before resuming the training.

        if (reason == Reason.ConnectionLost || reason == Reason.BadLinkQuality) {
            val connectionIntervalDisposable = device.connectionInterval()
                .subscribe({
                    // Only the Float is compared. For example, a last entry (t1, 7.5) followed by
                    // an emission (t2, 7.5) adds nothing, while (t3, 15.0) is appended. An empty
                    // list takes the first emission.
                    val lastChange = connectionIntervalChanges.lastOrNull()
                    if (lastChange != null) {
                        // Only add new data if connection interval changed.
                        if (lastChange.second != it.second) {
                            connectionIntervalChanges.add(it)
                        }
                    } else {
                        connectionIntervalChanges.add(it)
                    }
                }, {
                    // An error ends only this subscription; it is logged and, when
                    // LibHelper.isUnitTest() is false, sent to Crashlytics, while the other
                    // subscriptions keep running.
                    Log.w(TAG, "Exception while observing connectionInterval", it)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/$TAG: Exception while observing connectionInterval")
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                })

            val linkQualityDisposable = device.linkQuality()
                .compose(applyObservableSchedulers())
                .subscribe({
                    Log.i(TAG, "⚠️ StateAutoPilot observing linkQuality: $it")
                    val lastChange = linkQualities.lastOrNull()
                    // Both fields are compared here, so the same Quality paired with a different
                    // Long is still appended: (t1, GOOD) then (t2, GOOD) leaves two entries.
                    if (lastChange != null) {
                        // Only add new data if quality changed.
                        if (lastChange.first != it.first || lastChange.second != it.second) {
                            linkQualities.add(it)
                        }
                    } else {
                        linkQualities.add(it)
                    }
                }, {
                    Log.w(TAG, "Exception while observing linkQuality", it)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/$TAG: Exception while observing linkQuality")
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                })

            val deviceConnectionState = device.connectionState()
            // combineLatest emits nothing until connection state, link quality and realtime data
            // have each emitted once, then re-checks on every new value from any of them; realtime
            // data acts only as a trigger, since device.gotValidData is read directly.
            compositeDisposable.addAll(
                connectionIntervalDisposable,
                linkQualityDisposable,
                Observables.combineLatest(
                    deviceConnectionState,
                    this.device.linkQuality().map { it.second },
                    this.device.realtimeData(),
                    ::Triple
                )
                    .compose(applyObservableSchedulers())
                    .subscribe({ triple ->
                        if (triple.first == ConnectionState.READY && triple.second == Quality.GOOD && device.gotValidData) {
                            // The first combination with READY, GOOD and valid data resumes the
                            // session; the view leaves autopilot mode before StateTrainingRunning
                            // takes over with the recorded lists.
                            view?.showAutopilotMode(false)
                            setNewState(
                                StateTrainingRunning(
                                    context,
                                    device,
                                    trainingData,
                                    trainingTransferData.copy(
                                        connectionIntervals = connectionIntervalChanges,
                                        linkQualities = linkQualities,
                                    )
                                )
                            )
                        }
                    }, { throwable ->
                        Log.w(
                            TAG,
                            "Error observing connection state & linkQuality in StateAutoPilot",
                            throwable
                        )
                        // After this stream fails the state cannot resume on its own; it is left
                        // only through finish, the training timer or a disconnect.
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/$TAG: Error observing connection state & linkQuality in StateAutoPilot")
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Disposes the subscriptions before the superclass cleanup, so none of them can trigger a
     * transition during or after teardown.
     */
    override fun cleanUp() {
        compositeDisposable.clear()
        super.cleanUp()
    }
}
