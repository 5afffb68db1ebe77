/*
 * Collects training data and, unless the session is metronome-only, a device, in whichever order
 * they arrive. It then moves on: StateMetronome needs only training data, while
 * StatePrepareUiForTraining needs both.
 */
package com.dalvirel.app_cps.presentation.cpr.states

import com.dalvirel.app_cps.presentation.cpr.TrainingData
import com.dalvirel.lib_ble.Device

class StateInit(context: StateContext, private val isMetronomeOnly: Boolean) : State(context) {

    private var _trainingData: TrainingData? = null
    private var _device: Device? = null

    override fun cleanUp() {
        _trainingData = null
        _device = null

        super.cleanUp()
    }

    override fun setDevice(device: Device) {
        _device = device

        checkGoNextState()
    }

    override fun setTrainingData(trainingData: TrainingData) {
        _trainingData = trainingData

        checkGoNextState()
    }

    /**
     * Runs after each setter and returns without a transition until the required inputs are
     * present, so whichever input arrives last triggers the move; a metronome session never looks
     * at the device.
     */
    private fun checkGoNextState() {
        if (isMetronomeOnly) {
            val trainingData = _trainingData ?: return

            /**
             * Metronome does not require device, that's why we only check here if trainingData is set.
             */
            setNewState(StateMetronome(context, trainingData))
        } else {
            val device = _device
            val trainingData = _trainingData
            if (trainingData != null && device != null) {
                setNewState(StatePrepareUiForTraining(context, device, trainingData))
            }
        }
    }
}
