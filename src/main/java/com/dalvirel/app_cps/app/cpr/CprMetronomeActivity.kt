/*
 * Runs a CPR session screen that only drives the feedback view as a metronome. Every session
 * callback except training preparation is a no-op, so displacement, ventilation, autopilot and
 * result events are ignored. On creation it keeps the screen awake, skips the entry animation and
 * hides the action bar. It also attaches the inherited view model with itself as lifecycle owner
 * and view, and the view model's calls then arrive through these overrides.
 */
package com.dalvirel.app_cps.app.cpr

import android.os.Bundle
import android.view.WindowManager
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.presentation.CprSessionContract
import com.dalvirel.lib_ble.CpRealtimeData
import com.dalvirel.lib_ui.ui.feedback.CprFeedbackView

class CprMetronomeActivity : CprSessionActivity() {
    override fun onCPServiceConnected(service: CPService) = Unit

    override fun onCPServiceDisConnected() = Unit

    override fun setIsVentilating(ventilating: Boolean) = Unit

    override fun updateRemainingPressuresUntilVentilation(remaining: Int) = Unit

    /**
     * The feedback config and audio debounce time come from the view model's prepare data; only
     * the metronome feedback type is ever requested here.
     */
    override fun updateUiForTraining(data: CprSessionContract.PrepareUiForCprData) {
        feedbackView.prepare(
            CprFeedbackView.Type.Metronome,
            data.feedbackConfig,
            data.audioFeedbackDebounceTimeMs
        )
    }

    override fun showAutopilotMode(show: Boolean) = Unit

    override fun showDebugDisplacementInfo(displacements: Array<CpRealtimeData>) = Unit

    override fun updateDisplacement(displacement: CpRealtimeData) = Unit

    override fun showResults(trainingId: Int, resultType: ResultType, isEmergencyTraining: Boolean) = Unit

    override val menuRes: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        overridePendingTransition(0, 0)
        vm.attach(lifecycleOwner = this, view = this)
        supportActionBar?.hide()
    }
}
