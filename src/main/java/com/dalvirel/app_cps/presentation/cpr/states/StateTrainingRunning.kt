/*
 * Tracks the connected device while a CPR training runs: it forwards displacement and
 * recommendations to the view, and it stores debug data and feedback through the repositories.
 * Connection-interval and link-quality samples are appended to lists seeded from the incoming
 * transfer data. Those lists are put into a copy of the transfer data that is handed to whichever
 * state comes next. A BAD link quality, a connection state other than CONNECTED or READY, or a
 * device disconnect leads to StateAutoPilot with a matching reason. Finishing, or the training
 * timer completing, leads to StateTrainingComplete. The three device subscriptions are created in
 * execute and held in one CompositeDisposable that cleanUp disposes.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.util.Log
import com.dalvirel.app_cps.app.CPR_PRESSURES_THRESHOLD_TO_SHOW_RECOMMENDATIONS
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.Quality
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.disposables.CompositeDisposable

private const val Tag = "StateTrainingRunning"

class StateTrainingRunning(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData,
    val trainingTransferData: TrainingTransferData,
) : State(context) {

    /**
     * Holds the connection-interval, link-quality and connection-state subscriptions made in
     * execute. Once cleanUp disposes it, anything added later is disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Entries come from device.connectionInterval(). An entry is appended only when its Float
     * differs from the last stored one, so the list records changes rather than every emission.
     */
    private var connectionIntervalChanges: MutableList<Pair<Long, Float>> = mutableListOf()
    /**
     * An entry is appended when either element differs from the last stored entry, so repeated
     * identical samples are dropped.
     */
    private var linkQualities: MutableList<Pair<Long, Quality>> = mutableListOf()
    /**
     * Stays -1 until the first recommendation of a ventilation session is received. The first
     * recommendation is therefore shown only if -1 exceeds
     * CPR_PRESSURES_THRESHOLD_TO_SHOW_RECOMMENDATIONS.
     */
    private var remainingPressures = -1
    /**
     * Mirrors the last value sent to the view through setIsVentilating, so repeated values are not
     * re-sent.
     */
    private var isVentilating = false

    init {
        // The copies let this state append without changing the lists held by the incoming
        // transfer data, while keeping samples collected by earlier states.
        this.connectionIntervalChanges = trainingTransferData.connectionIntervals.toMutableList()
        this.linkQualities = trainingTransferData.linkQualities.toMutableList()
    }

    /**
     * A count of 0 switches ventilation on and any other count switches it off. For example, 2, 1,
     * 0 turns it on at 0, and a following 30 turns it off. The view is touched only when the count
     * changes.
     */
    private fun setRemainingPressures(value: Int) {
        if (remainingPressures == value) return
        remainingPressures = value
        setVentilating(remainingPressures == 0)
        view?.updateRemainingPressuresUntilVentilation(remainingPressures)
    }

    private fun setVentilating(value: Boolean) {
        if (isVentilating == value) return
        isVentilating = value
        view?.setIsVentilating(value)
    }

    override fun cleanUp() {
        compositeDisposable.dispose()
        super.cleanUp()
    }

    override fun execute() {
        super.execute()

        // Sent directly instead of through setVentilating, because isVentilating already starts as
        // false and the dedupe check would skip the update.
        view?.setIsVentilating(false)

        compositeDisposable.addAll(
            device.connectionInterval()
                .subscribe(
                    { connectionInterval ->
                        with(connectionIntervalChanges) {
                            if (isNotEmpty()) {
                                // Only the Float is compared. For example, (a, 30.0) followed by
                                // (b, 30.0) is skipped, while (c, 15.0) is appended.
                                if (connectionInterval.second != last().second) {
                                    add(connectionInterval)
                                }
                            } else {
                                add(connectionInterval)
                            }

                        }
                    },
                    { throwable ->
                        Log.w(Tag, "Exception while observing connectionInterval", throwable)
                        // Crashlytics reporting is skipped under unit tests; the Logcat warning is
                        // always written.
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/${Tag}: Exception while observing connectionInterval")
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }
                ),
            device.linkQuality()
                .compose(applyObservableSchedulers())
                .subscribe(
                    { linkQuality ->
                        Log.i(Tag, "⚠️ StateTrainingRunning observing linkQuality: $linkQuality")

                        // In case of the link quality has been maintained, don't refresh it
                        with(linkQualities) {
                            if (isNotEmpty()) {
                                // Both the first element and the quality are compared, so a new
                                // first element with the same quality is still recorded.
                                if (last().first != linkQuality.first || last().second != linkQuality.second) {
                                    add(linkQuality)
                                }
                            } else {
                                add(linkQuality)
                            }
                        }


                        // Before leaving, the current sample lists are handed over in a copy of
                        // the transfer data. This keeps them available to StateAutoPilot.
                        if (linkQuality.second == Quality.BAD) {
                            setNewState(
                                StateAutoPilot(
                                    context = context,
                                    device = device,
                                    trainingData = trainingData,
                                    trainingTransferData = trainingTransferData.copy(
                                        connectionIntervals = connectionIntervalChanges,
                                        linkQualities = linkQualities,
                                    ),
                                    reason = StateAutoPilot.Reason.BadLinkQuality
                                )
                            )
                        }
                    },
                    { throwable ->
                        Log.w(Tag, "Exception while observing linkQuality", throwable)
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/${Tag}: Exception while observing linkQuality")
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }
                ),
            device.connectionState()
                .compose(applyObservableSchedulers())
                .subscribe(
                    { connectionState: ConnectionState ->
                        Log.i(Tag, "⚠️ StateTrainingRunning observing connection state: $connectionState")

                        // Every state other than CONNECTED and READY counts as a lost connection.
                        if (connectionState != ConnectionState.CONNECTED && connectionState != ConnectionState.READY) {
                            setNewState(
                                StateAutoPilot(
                                    context = context,
                                    device = device,
                                    trainingData = trainingData,
                                    trainingTransferData = trainingTransferData.copy(
                                        connectionIntervals = connectionIntervalChanges,
                                        linkQualities = linkQualities
                                    ),
                                    reason = StateAutoPilot.Reason.ConnectionLost
                                )
                            )
                        }
                    },
                    { throwable ->
                        Log.w(Tag, "Error observing connection state", throwable)
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/${Tag}: Error observing connection state")
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    }
                )
        )
    }

    /**
     * Hands the collected samples to StateTrainingComplete, the same way
     * handleTrainingTimerComplete does.
     */
    override fun handleFinish(callback: () -> Unit) {
        currentState.setNewState(
            StateTrainingComplete(
                context = context,
                device = device,
                trainingTransferData = trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities
                ),
                trainingData = trainingData
            )
        )
    }

    override fun handleTrainingTimerComplete() {
        currentState.setNewState(
            StateTrainingComplete(
                context = context,
                device = device,
                trainingTransferData = trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities
                ),
                trainingData = trainingData
            )
        )
    }

    /**
     * Unlike the connection-state observer, this path uses the FatalDisconnect reason.
     */
    override fun handleDeviceDisconnect() {
        setNewState(
            StateAutoPilot(
                context = context,
                device = device,
                trainingData = trainingData,
                trainingTransferData = trainingTransferData.copy(
                    connectionIntervals = connectionIntervalChanges,
                    linkQualities = linkQualities
                ),
                reason = StateAutoPilot.Reason.FatalDisconnect
            )
        )
    }

    override fun storeRealtimeData(data: Array<CpRealtimeData>) {
        // Left empty purposely here
    }

    /**
     * Debug data is keyed by both the user's and the training's uuid.
     */
    override fun storeDebugData(data: Array<CpDebugData>) {
        debugDataRepository.storeDebugData(
            trainingData.user.uuid,
            trainingData.training.uuid,
            data
        )
    }

    /**
     * Feedback is keyed by the training uuid only.
     */
    override fun storeFeedback(feedback: CpFeedback) {
        feedbackDataRepository
            .storeFeedback(trainingData.training.uuid, feedback = feedback)
    }

    override fun updateDisplacement(displacement: CpRealtimeData) {
        view?.updateDisplacement(displacement)
    }

    /**
     * In ventilation sessions, the threshold check uses the count left by the previous
     * recommendation, because the new count is stored only afterwards. A recommendation is
     * therefore shown only when the previous count was above the threshold. Sessions without
     * ventilation forward every recommendation.
     */
    override fun updateRecommendation(recommendation: CpRecommendation) {
        if (trainingData.training.sessionType.hasVentilation) {
            if (remainingPressures > CPR_PRESSURES_THRESHOLD_TO_SHOW_RECOMMENDATIONS) {
                view?.updateRecommendation(recommendation)
            }
            setRemainingPressures(recommendation.remainingPressures)
        } else view?.updateRecommendation(recommendation)
    }
}
