/*
 * Defines the base of a state machine for a CPR session UI. Each state shares one StateContext,
 * gets its services by delegation and changes state by writing the context's currentState. The
 * defaults finish at once, always ask on back press, switch to StateDisconnected on device loss
 * and ignore the other events, so subclasses override only what they handle. A nested data class
 * groups training identifiers, connection samples and device readings.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.util.Log
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.app_cps.presentation.models.CprSessionParcel
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.Quality
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Implements StateContext by delegating to the given context; the explicit overrides below forward
 * to that same context.
 */
abstract class State(val context: StateContext) : StateContext by context {

    /**
     * Uses the runtime subclass name, so each concrete state logs its own name unless it overrides
     * this.
     */
    open val stateName: String = this::class.java.simpleName

    // Common Rx schedulers
    override fun <T : Any> applyObservableSchedulers(): ObservableTransformer<T, T> =
        context.applyObservableSchedulers()

    override fun applyCompletableSchedulers(): CompletableTransformer =
        context.applyCompletableSchedulers()

    override fun <T : Any> applyFlowableSchedulers(): FlowableTransformer<T, T> =
        context.applyFlowableSchedulers()

    override fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> =
        context.applySingleSchedulers()

    override fun destroyDisposable() = context.destroyDisposable()

    override fun autoDispose(func: () -> Disposable) = context.autoDispose(func)

    override fun autoDisposeAll(func: () -> Array<Disposable>) = context.autoDisposeAll(func)

    override fun startFeedback() = context.startFeedback()
    override fun stopFeedback() = context.stopFeedback()

    override fun startTrainingTimer() = context.startTrainingTimer()
    override fun stopTrainingTimer() = context.stopTrainingTimer()

    /**
     * Subclasses put their entry logic here, and calling super keeps this log line.
     */
    open fun execute() {
        Log.d("Dalvirel", "\t\t✅ UI-Session go to State: $stateName")
    }

    open fun setTrainingData(trainingData: TrainingData) {

    }

    /**
     * By default, finishing goes ahead at once by invoking the callback.
     */
    open fun handleFinish(callback: () -> Unit) {
        callback()
    }

    /**
     * The base state always takes the ask path and leaves okCallback to subclasses.
     */
    open fun handleBackPress(okCallback: () -> Unit, askCallback: () -> Unit) {
        askCallback()
    }

    /**
     * Any state that does not override this moves to StateDisconnected with the same context.
     */
    open fun handleDeviceDisconnect() {
        setNewState(StateDisconnected(context))
    }

    /**
     * The event hooks from here down are no-ops, so a state reacts only to the events it
     * overrides.
     */
    open fun handleTrainingTimerComplete() {

    }

    open fun setDevice(device: Device) {

    }
    open fun updateRecommendation(recommendation: CpRecommendation) {

    }

    open fun updateDisplacement(displacement: CpRealtimeData) {

    }
    open fun storeFeedback(feedback: CpFeedback) {

    }
    open fun storeRealtimeData(data: Array<CpRealtimeData>) {

    }
    open fun storeDebugData(data: Array<CpDebugData>) {

    }

    /**
     * Only writes currentState; this method neither executes the new state nor cleans up the old
     * one.
     */
    open fun setNewState(newState: State) {
        context.currentState = newState
    }

    /**
     * True by default, in line with handleBackPress asking before leaving.
     */
    open fun shouldAskBeforeFinish(): Boolean {
        return true
    }

    /**
     * Hands disposal to the context's destroyDisposable.
     */
    open fun cleanUp() {
        destroyDisposable()
    }

    /**
     * Each list pair couples a Long with a connection interval value or a link Quality sample.
     */
    data class TrainingTransferData(
        val currentTrainingUUID: String,
        val connectionIntervals: List<Pair<Long, Float>>,
        val linkQualities: List<Pair<Long, Quality>>,
        val deviceParamsTransferData: DeviceParamsTransferData
    ) {

        /**
         * Every field is nullable, so missing charge, health or button count readings are carried
         * as null.
         */
        data class DeviceParamsTransferData(

            val soc: StateOfCharge?,

            val soh: StateOfHealth?,

            val buttonCount: Int?
        )

    }

}
