/*
 * Runs a guided emergency questionnaire where each screen shows one step, driven by a
 * navigation-argument parcel that carries the phase, the step and the answers gathered so far.
 * onViewCreated passes that parcel to configureStep, which fills in the title, body, image and two
 * buttons for the step and attaches a click handler to each button. Most handlers call
 * gotoNextState, which merges the new answers into the old ones and navigates to this same
 * destination with a fresh parcel. The fragment itself keeps no flow state; each step's view is
 * rebuilt from the parcel alone. Two steps leave this loop: one hands over to the activity's CPR
 * process, and one opens the phone dialer after storing resume state in static fields on
 * EmergencyActivity.
 */
package com.dalvirel.app_cps.app.emergency.states

import android.app.PictureInPictureParams
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import viewbinding.ViewBindingDelegate

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel.EmergencyPhase
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel.EmergencyStep.*
import com.dalvirel.app_cps.app.emergency.EmergencyActivity
import com.dalvirel.app_cps.app.emergency.EmergencyStep
import com.dalvirel.app_cps.app.emergency.phone.PhoneNumberSelector
import com.dalvirel.app_cps.app.emergency.phone.PhoneResult
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.FragmentEmergencyBaseStateBinding
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.lib_ui.R.drawable.erc_apply_dalvirel
import com.dalvirel.lib_ui.R.drawable.erc_call_emergency
import com.dalvirel.lib_ui.R.drawable.erc_check_breathing
import com.dalvirel.lib_ui.R.drawable.erc_check_breathing_rp
import com.dalvirel.lib_ui.R.drawable.erc_check_responding
import com.dalvirel.lib_ui.R.drawable.erc_recovery_position_2
import com.dalvirel.lib_ui.R.drawable.erc_sos_request_phone_call
import com.dalvirel.lib_ui.R.drawable.erc_sos_request_someone
import com.dalvirel.lib_ui.extensions.asHtml
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.koin.android.ext.android.inject

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * One destination serves every step; which screen appears depends only on the parcel it receives.
 */
class Emergency_BaseStateFragment :
    BaseFragment(R.layout.fragment_emergency_base_state),
    EmergencyStep {
    private val binding by ViewBindingDelegate(FragmentEmergencyBaseStateBinding::class.java, this)
    /**
     * Holds the parcel for this screen; gotoNextState builds the next parcel from it.
     */
    private val args: Emergency_BaseStateFragmentArgs by navArgs()

    /**
     * Read when a step needs the current mode, to choose the body text and the emergency number.
     */
    private val cprModeRepository: CprModeRepository by inject()
    private val prefs: AppPreferences by inject()

    /**
     * Read on first access only, so the preference is read at most once per fragment instance.
     */
    private val showDebugInfos : Boolean by lazy {
        prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)
    }

    // region Lifecycle
    // ------------------------------------------------------------------------------

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so the texts and click listeners are rebuilt from
        // the same parcel whenever the view is recreated.
        configureStep(args.baseEmergencyParcel)
    }

    private fun configureStep(emergencyStateParcel: BaseEmergencyStateParcel) {
        val phase = emergencyStateParcel.phase
        val step = emergencyStateParcel.step
        // These are the answers from before this screen. Handlers below branch on them before
        // their own answer is merged in.
        val answers = emergencyStateParcel.answers
        Log.i("Dalvirel", "Emergency State: phase = $phase, step = $step")
        val title: TextView = binding.emergencyStateTitle
        val body: TextView = binding.emergencyStateBody
        val imageView: GifImageView = binding.emergencyStateImageview
        val yesButton: MaterialButton = binding.emergencyStateYesButton
        val noButton: MaterialButton = binding.emergencyStateNoButton
        // The debug line is hidden unless the preference is on; the text comes from the parcel
        // without running any flow logic.
        if (showDebugInfos){
            val debugInfoTv: TextView = binding.emergencyStateDebugInfo
            debugInfoTv.visibility = View.VISIBLE
            showDebugInfo(debugInfoTv, emergencyStateParcel.getDebugInfo(false))
        }

        // Steps with no branch here fall to else and keep the layout's default texts and buttons.
        when (step) {
            // First question. A yes moves to the MonitorConsciousness phase and asks about the
            // call. A no moves to MonitorBreathing and checks breathing.
            Ansprechbar -> {
                title.text = getString(R.string.erc_responsive_title)
                val erc = GifDrawable(resources, erc_check_responding)
                imageView.setImageDrawable(erc)
                yesButton.text = getString(R.string.erc_responsive_yes)
                yesButton.setOnClickListener {
                    // Patient is responsive
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorConsciousness,
                        NotrufAbsetzen,
                        BaseEmergencyStateParcel.Answers(isResponsive = true),
                    )
                }
                noButton.text = getString(R.string.erc_responsive_no)
                noButton.setOnClickListener {
                    // Patient is not responsive
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorBreathing,
                        Atemkontrolle,
                        BaseEmergencyStateParcel.Answers(isResponsive = false),
                    )
                }
            }
            // A repeated check with only the no button shown, so the screen stays here until the
            // patient stops responding.
            PatientMonitoringFrage -> {
                title.text = getString(R.string.erc_monitoring_consciousness_title)
                body.text = getString(R.string.erc_monitoring_consciousness_body).asHtml()
                val erc = GifDrawable(resources, erc_check_responding)
                imageView.setImageDrawable(erc)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_monitoring_consciousness_no)
                noButton.setOnClickListener {
                    // Patient is no longer responsive
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorBreathing,
                        Atemkontrolle,
                        BaseEmergencyStateParcel.Answers(isResponsive = false),
                    )
                }
            }
            // The yes button is wired to "call not required" and goes to monitoring. The no button
            // is wired to "call required" and asks whether the call has started.
            NotrufAbsetzen -> {
                title.text = getString(R.string.erc_emergency_call_title)
                imageView.setImageResource(erc_call_emergency)
                yesButton.text = getString(R.string.erc_emergency_call_no)
                yesButton.setOnClickListener {
                    // Emergency Call not required
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorConsciousness,
                        PatientMonitoringFrage,
                        BaseEmergencyStateParcel.Answers(shouldCallBeMade = false),
                    )
                }
                noButton.text = getString(R.string.erc_emergency_call_yes)
                noButton.setOnClickListener {
                    // Emergency Call required
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorConsciousness,
                        NotrufAbfrage,
                        BaseEmergencyStateParcel.Answers(shouldCallBeMade = true),
                    )
                }
            }
            // Reached only when the patient does not respond, from the first question or from
            // monitoring.
            Atemkontrolle -> {
                title.text = getString(R.string.erc_breath_control_title)
                val erc = GifDrawable(resources, erc_check_breathing)
                imageView.setImageDrawable(erc)
                yesButton.text = getString(R.string.erc_breath_control_yes)
                yesButton.setOnClickListener {
                    // Patient breathes normal
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.MonitorBreathing,
                        StabileSeitenlage,
                        BaseEmergencyStateParcel.Answers(isBreathing = true),
                    )
                }
                noButton.text = getString(R.string.erc_breath_control_no)
                noButton.setOnClickListener {
                    // Patient breathes abnormal
                    val nextStep = if (answers.isCallStarted == null ||
                            answers.isBreathing != null
                        ) {
                            NotrufAbfrage
                        } else {
                            DalvirelApplizieren
                        }
                    // The phase becomes ApplyDalviRel whichever step was chosen, so later
                    // phase-based routing returns to DalvirelApplizieren.
                    gotoNextState(
                        emergencyStateParcel,
                        EmergencyPhase.ApplyDalviRel,
                        nextStep,
                        BaseEmergencyStateParcel.Answers(isBreathing = false),
                    )
                }
            }
            // The phase passes through unchanged, which is MonitorBreathing when reached from the
            // breathing check.
            StabileSeitenlage -> {
                title.text = getString(R.string.erc_recovery_position_title)
                val erc = GifDrawable(resources, erc_recovery_position_2)
                imageView.setImageDrawable(erc)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_recovery_position_no)
                noButton.setOnClickListener {
                    // The call question is asked only if no started call was recorded; null and
                    // false both lead to NotrufAbfrage.
                    val nextStep = if (answers.isCallStarted == true) {
                            Atemueberwachung
                        } else {
                            NotrufAbfrage
                        }
                    // An Answers() with no fields set adds no new answer, because gotoNextState
                    // keeps every old value whose new value is null.
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        nextStep,
                        BaseEmergencyStateParcel.Answers(),
                    )
                }
            }
            Atemueberwachung -> {
                title.text = getString(R.string.erc_monitor_breathing_title)
                body.text = getString(R.string.erc_monitor_breathing_body).asHtml()
                val erc = GifDrawable(resources, erc_check_breathing_rp)
                imageView.setImageDrawable(erc)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_monitor_breathing_no)
                // Abnormal breathing is recorded, overriding an earlier true, and the flow moves
                // to applying the device.
                noButton.setOnClickListener {
                    // Patient breathes abnormal
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        DalvirelApplizieren,
                        BaseEmergencyStateParcel.Answers(isBreathing = false),
                    )
                }
            }
            DalvirelApplizieren -> {
                title.text = getString(R.string.erc_apply_dalvirel_title)
                body.text = getString(R.string.erc_apply_dalvirel_body).asHtml()
                val erc = GifDrawable(resources, erc_apply_dalvirel)
                imageView.setImageDrawable(erc)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_apply_dalvirel_no)
                // This leaves the step loop. The cast requires the fragment to be hosted by
                // EmergencyActivity and throws otherwise.
                noButton.setOnClickListener {
                    // CPR has been applied to the patient. Go to CPR.
                    (requireActivity() as EmergencyActivity).onCprProcessCalled()
                }
            }
            NotrufAbfrage -> {
                title.text = getString(R.string.erc_emergency_call_question_title)
                // The explanatory body appears only in Training mode. A null mode value does not
                // equal Training, so the body stays empty.
                body.text = if (cprModeRepository.getCprMode().value == EmergencyMode.Training) {
                    getString(R.string.erc_emergency_call_question_body).asHtml()
                } else {
                    ""
                }
                imageView.setImageResource(erc_call_emergency)
                yesButton.text = getString(R.string.erc_emergency_call_question_yes)
                yesButton.setOnClickListener {
                    // Emergency Call has been started
                    val nextStep = when (phase) {
                            EmergencyPhase.MonitorConsciousness -> PatientMonitoringFrage
                            EmergencyPhase.MonitorBreathing -> Atemueberwachung
                            EmergencyPhase.ApplyDalviRel -> DalvirelApplizieren
                        }
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        nextStep,
                        BaseEmergencyStateParcel.Answers(isCallStarted = true),
                    )
                }
                noButton.text = getString(R.string.erc_emergency_call_question_no)
                // No answer is recorded, so isCallStarted keeps its previous value and the flow
                // asks whether someone nearby can call.
                noButton.setOnClickListener {
                    // Emergency Call has not been started
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        MenschenUmgebungFrage,
                        BaseEmergencyStateParcel.Answers(),
                    )
                }
            }
            MenschenUmgebungFrage -> {
                title.text = getString(R.string.erc_people_nearby_question_title)
                imageView.setImageResource(erc_sos_request_someone)
                yesButton.text = getString(R.string.erc_people_nearby_question_yes)
                // isSomeoneNearby is stored in the parcel, but none of the routing in this
                // fragment reads it.
                yesButton.setOnClickListener {
                    // there are persons near the patient. Others are being asked to make the call.
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        MenschenUmgebungJa,
                        BaseEmergencyStateParcel.Answers(isSomeoneNearby = true),
                    )
                }
                noButton.text = getString(R.string.erc_people_nearby_question_no)
                noButton.setOnClickListener {
                    // there is no one near the patient. The User has to call.
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        MenschenUmgebungNein,
                        BaseEmergencyStateParcel.Answers(isSomeoneNearby = false),
                    )
                }
            }
            MenschenUmgebungJa -> {
                title.text = getString(R.string.erc_people_nearby_emergency_call_title)
                imageView.setImageResource(erc_sos_request_phone_call)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_people_nearby_emergency_call_no)
                // The user confirms that a bystander is calling. From this point the flow treats
                // the call as started, just as if the user had placed it.
                noButton.setOnClickListener {
                    val nextStep = when (phase) {
                            EmergencyPhase.MonitorConsciousness -> PatientMonitoringFrage
                            EmergencyPhase.MonitorBreathing -> Atemueberwachung
                            EmergencyPhase.ApplyDalviRel -> DalvirelApplizieren
                        }
                    // User confirms that the call is being made
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        nextStep,
                        BaseEmergencyStateParcel.Answers(isCallStarted = true),
                    )
                }
            }
            MenschenUmgebungNein -> {
                title.text = getString(R.string.erc_emergency_call_alone_title)
                // Same Training-only rule as the call question: in any other mode, or with no mode
                // set, the body is empty.
                body.text =
                    if (cprModeRepository.getCprMode().value ==
                        EmergencyMode.Training
                    ) {
                        getString(R.string.erc_emergency_call_alone_body).asHtml()
                    } else {
                        ""
                    }
                imageView.setImageResource(erc_call_emergency)
                yesButton.visibility = View.GONE
                noButton.text = getString(R.string.erc_emergency_call_alone_no)
                noButton.setOnClickListener {
                    // user wants to call the emergency call
                    val nextState =
                        BaseEmergencyStateParcel(
                            phase,
                            NotrufWiederholt,
                            answers,
                        )

                    val context = it.context
                    // Unlike the body-text check above, a missing mode falls back to Training
                    // here, so a number is still looked up.
                    val cprMode =
                        cprModeRepository.getCprMode().value
                            ?: EmergencyMode.Training

                    // Success carries the number to dial. Failure carries an error code and leads
                    // to the dialog instead.
                    when (val result = PhoneNumberSelector.get(context, cprMode)) {
                        is PhoneResult.Success -> {
                            // user agrees to start the emergency call
                            @Suppress("NAME_SHADOWING")
                            val context = context as EmergencyActivity
                            // These static fields are what let the activity return to
                            // NotrufWiederholt with the same answers and extras once the user
                            // comes back from the dialer.
                            EmergencyActivity.currentPIPActivityReference = context
                            EmergencyActivity.restoreState = nextState
                            EmergencyActivity.restoreBundle = context.intent.extras
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still has to start the call there.
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${result.number}"),
                            ).apply {
                                startActivity(this)
                            }

                            // Shrinking the activity to picture-in-picture keeps the guidance
                            // visible next to the dialer. The platform rejects aspect ratios
                            // outside about 1:2.39 to 2.39:1, and 4:5 lies inside that range.
                            context.enterPictureInPictureMode(
                                PictureInPictureParams.Builder()
                                    .setAspectRatio(Rational(4, 5))
                                    .build(),
                            )
                        }
                        is PhoneResult.Failure -> {
                            // Only UnsupportedCountry gets its own message; every other error code
                            // shows the no-cellular-service text.
                            val message =
                                if (result.errorCode == PhoneResult.Failure.ErrorCode.UnsupportedCountry) {
                                    context.getString(
                                        R.string.dialog_emergency_call_impossible_unsupported_country_message,
                                    )
                                } else {
                                    context.getString(
                                        R.string.dialog_emergency_call_impossible_no_cellular_service_message,
                                    )
                                }

                            // Confirming the dialog still moves on to NotrufWiederholt, so the
                            // user can record whether a call got through by other means.
                            MaterialAlertDialogBuilder(context).apply {
                                setTitle(
                                    getString(R.string.dialog_emergency_call_impossible_title),
                                )
                                setMessage(message)
                                setPositiveButton(getString(R.string.dialog_general_ok)) { dialog, _ ->
                                    dialog.dismiss()
                                    // nextState.answers equal the old answers, so the merge leaves
                                    // them unchanged and only the step changes.
                                    gotoNextState(
                                        emergencyStateParcel,
                                        nextState.phase,
                                        nextState.step,
                                        nextState.answers,
                                    )
                                }
                            }.create().show()
                        }
                    }
                }
            }
            // The yes button is wired to the "call failed" label and the no button to the "call
            // succeeded" label, matching the handlers below.
            NotrufWiederholt -> {
                title.text = getString(R.string.erc_emergency_call_success_title)
                imageView.setImageResource(erc_call_emergency)
                yesButton.text = getString(R.string.erc_emergency_call_success_no)
                // This loops back to the alone-call screen to dial again and marks the call as one
                // to repeat.
                yesButton.setOnClickListener {
                    // Call was not successful and has to be repeated
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        MenschenUmgebungNein,
                        BaseEmergencyStateParcel.Answers(shouldCallBeRepeated = true),
                    )
                }
                noButton.text = getString(R.string.erc_emergency_call_success_yes)
                // A successful call is recorded as started and the flow returns to the waiting
                // step for the current phase, using the same mapping as above.
                noButton.setOnClickListener {
                    // Call was successful
                    val nextStep =
                        when (phase) {
                            EmergencyPhase.MonitorConsciousness -> PatientMonitoringFrage
                            EmergencyPhase.MonitorBreathing -> Atemueberwachung
                            EmergencyPhase.ApplyDalviRel -> DalvirelApplizieren
                        }
                    gotoNextState(
                        emergencyStateParcel,
                        phase,
                        nextStep,
                        BaseEmergencyStateParcel.Answers(isCallStarted = true),
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Builds the next parcel and navigates to it. Values are merged field by field, and a non-null
     * new value always wins. Example: old answers isResponsive = false and isCallStarted = true,
     * merged with Answers(isBreathing = false), give isResponsive false, isCallStarted true and
     * isBreathing false. A field cannot be reset to null this way.
     */
    private fun gotoNextState(
        oldEmergencyStateParcel: BaseEmergencyStateParcel,
        phase: EmergencyPhase,
        step: BaseEmergencyStateParcel.EmergencyStep,
        answers: BaseEmergencyStateParcel.Answers,
    ) {
        val isResponsive = oldEmergencyStateParcel.answers.isResponsive
        val shouldCallBeMade = oldEmergencyStateParcel.answers.shouldCallBeMade
        val shouldCallBeRepeated = oldEmergencyStateParcel.answers.shouldCallBeRepeated
        val isCallStarted = oldEmergencyStateParcel.answers.isCallStarted
        val isBreathing = oldEmergencyStateParcel.answers.isBreathing
        val isSomeoneNearby = oldEmergencyStateParcel.answers.isSomeoneNearby

        // Starting from copy on the old answers keeps any Answers properties not listed here
        // unchanged.
        val newAnswers =
            oldEmergencyStateParcel.answers.copy(
                isResponsive = answers.isResponsive ?: isResponsive,
                shouldCallBeMade = answers.shouldCallBeMade ?: shouldCallBeMade,
                shouldCallBeRepeated = answers.shouldCallBeRepeated ?: shouldCallBeRepeated,
                isCallStarted = answers.isCallStarted ?: isCallStarted,
                isBreathing = answers.isBreathing ?: isBreathing,
                isSomeoneNearby = answers.isSomeoneNearby ?: isSomeoneNearby,
            )

        // Positional copy assumes the parcel's first three constructor parameters are phase, step
        // and answers, the same order used where NotrufWiederholt's parcel is built. Any further
        // properties keep their old values.
        val emergencyStateParcel = oldEmergencyStateParcel.copy(phase, step, newAnswers)
        // This self-to-self action opens this same destination again with the new parcel as its
        // argument.
        val action =
            Emergency_BaseStateFragmentDirections.actionSelfToSelf(
                emergencyStateParcel,
            )

        findNavController()
            .navigate(action)
    }

    /**
     * Only called when the debug preference is on.
     */
    private fun showDebugInfo(debugInfo: TextView, debugInfoAsString: String){
        debugInfo.text = debugInfoAsString
    }
// endregion
}
