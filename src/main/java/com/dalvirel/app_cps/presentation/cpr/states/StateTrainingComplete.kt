/*
 * Ends a training by stopping its timer and feedback, reading the device result and storing it.
 * The connection intervals, link qualities and device parameters gathered during the session are
 * stored with it. The stores run one after another as a single Completable, so a failure at any
 * step skips the rest and reaches the error branch. On success it stops realtime data and fast
 * mode, turns off auto-reconnect, clears the crash log training key, and either finishes the view
 * or moves to StateShowResult. On failure it logs the error, stops the same device streams and
 * shows the error.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import android.os.Build
import android.util.Log
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class StateTrainingComplete(
    context: StateContext,
    val device: Device,
    val trainingData: TrainingData,
    val trainingTransferData: State.TrainingTransferData
) : State(context) {

    /**
     * Combines identity and firmware details read from the device with the state of health, state
     * of charge and button count captured during the training. A missing button count is stored as
     * 0. osVersion is the SDK level as text, for example "33", and createdAt is taken when the
     * record is built.
     */
    private fun buildDeviceParams(
        sessionId: Int,
        d: Device,
        deviceParamsTransferData: State.TrainingTransferData.DeviceParamsTransferData
    ): DeviceParams = DeviceParams(
        trainingId = sessionId,
        name = d.name(),
        address = d.address(),
        manufacturerName = d.manufacturerName(),
        modelNumber = d.modelNumber(),
        firmwareVersion = d.firmwareVersion(),
        hardwareVersion = d.hardwareVersion(),
        serialNumber = d.serialNumber(),
        firmwareUpdates = d.firmwareUpdates(),
        stateOfHealth = deviceParamsTransferData.soh,
        stateOfCharge = deviceParamsTransferData.soc,
        odrSampleTime = d.odrSampleTime(),
        buttonCount = deviceParamsTransferData.buttonCount ?: 0,
        osVersion = Build.VERSION.SDK_INT.toString(),
        appVersion = "1.0.9-4597",
        appBuild = 4597,
        createdAt = timestamp()
    )

    override fun execute() {
        super.execute()

        // Timer and feedback stop before the result is fetched, so they don't keep running while
        // storage is in progress.
        stopTrainingTimer()
        stopFeedback()

        // The device result feeds the storage chain, and each andThen starts its store only after
        // the previous one has completed.
        device
            .getResult()
            .flatMapCompletable { cpResult ->
                trainingsRepository.storeTrainingResult(
                    trainingId = trainingData.training.id!!,
                    storeTrainingResultInfo = StoreTrainingResultInfo(
                        trainingData.training.isEmergency,
                        cpResult,
                        trainingData.appConfig.deviceConfig.feedackConfig
                    )
                )
                    .andThen(
                        trainingsRepository.storeConnectionIntervalsForTraining(
                            trainingData.training.id, trainingTransferData.connectionIntervals
                        )
                    )
                    .andThen(
                        trainingsRepository.storeLinkQualitiesForTraining(
                            trainingData.training.id, trainingTransferData.linkQualities
                        )
                    )
                    .andThen(
                        trainingsRepository.storeDeviceParamsForTraining(
                            buildDeviceParams(
                                trainingData.training.id!!, device, trainingTransferData.deviceParamsTransferData
                            )
                        )
                    )
            }
            .doOnComplete {
                // Only non-emergency trainings count toward onboarding progress. This runs once
                // every store has completed, before the success callback.
                if (!trainingData.training.isEmergency) {
                    onboardingProgressRepository.trackTestTrainingCompleted()
                }
            }
            .compose(applyCompletableSchedulers())
            .subscribe(
                {
                    // Turning off auto-reconnect happens only on success.
                    device.stopRealtimeData()
                    device.stopFastMode()
                    // Auto-reconnect is switched off on CPService itself, not on this device
                    // object.
                    CPService.autoReconnectEnabled = false

                    // ResultType.None means there is no result screen, so the view is finished
                    // instead of moving to StateShowResult.
                    if (trainingData.training.resultType == ResultType.None) {
                        view?.finish()
                    } else {
                        setNewState(StateShowResult(context, trainingData))
                    }

                    // Clears the uuid key set when the training began, so later crash reports are
                    // not tied to this finished training.
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().setCustomKey("app_current_training_uuid", "")
                    }
                },
                {
                    // The error is logged, also to the crash log outside unit tests, and
                    // shown in the view. There is no retry.
                    val tag = "StateTrainingComplete"
                    val msg = "Issue while observing"
                    Log.w(tag, msg, it)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/$tag: $msg")
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                    // The device streams are stopped on failure too, but auto-reconnect stays on
                    // and the state does not change.
                    device.stopRealtimeData()
                    device.stopFastMode()
                    view?.showError(it)
                })
    }
}
