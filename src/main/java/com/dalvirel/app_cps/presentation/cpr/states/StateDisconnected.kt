package com.dalvirel.app_cps.presentation.cpr.states

import com.dalvirel.app_cps.domain.error.AppError

class StateDisconnected(context: StateContext) : State(context) {
    /**
     * Ignoring every transition makes this state terminal.
     */
    override fun setNewState(newState: State) {
        // Once we are disconnected we want to stay disconnected at any cost.
    }

    /**
     * Finishing never asks for confirmation here.
     */
    override fun shouldAskBeforeFinish(): Boolean {
        return false
    }

    override fun execute() {
        super.execute()
        view?.showError(AppError.DeviceConnectionLost)
    }
}
