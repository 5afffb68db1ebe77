/*
 * Runs the onboarding self-assessment step, where a radio group and two checkboxes describe the
 * user's experience. Any change to one of these controls calls updateSelfAssessmentState, which
 * reads all of them again and passes the full state to SelfAssessmentViewModel. The radio choice
 * also shows or hides a details section and turns on the next button. The next button calls
 * proceed to go to the before-training step, but if the professional-skipping-vitals option is
 * checked it asks for confirmation in a dialog first. The host must be OnboardingActivity, which
 * gets progress 80 when the view is created.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import viewbinding.ViewBindingDelegate
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingStep
import com.dalvirel.app_cps.databinding.FragmentOnboardingSelfAssessmentBinding
import com.dalvirel.app_cps.presentation.SelfAssessmentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class Onboarding_SelfAssessmentFragment : BaseFragment(R.layout.fragment_onboarding_self_assessment), OnboardingStep {

    private val binding by ViewBindingDelegate(FragmentOnboardingSelfAssessmentBinding::class.java, this)
    private val vm: SelfAssessmentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the professional-skipping-vitals choice needs confirmation. Every other state goes
        // straight on.
        binding.onboardingNextButton.setOnClickListener {
            if (binding.selfAssessmentRadioOptionProfessionalSkippingVitals.isChecked) {

                // A fragment has no context when it is not attached. In that case the step logs a
                // warning and moves on without asking, so leaving this step is never blocked.
                val context = this.context
                if (context != null) {
                    val dialog = com.google.android.material.dialog.MaterialAlertDialogBuilder(context).apply {
                        setTitle(getString(R.string.confirm_dialog_professional_skipping_vitals_title))
                        setMessage(getString(R.string.confirm_dialog_professional_skipping_vitals_message))
                        // Agree is the only button in the dialog that calls proceed. Cancel closes
                        // the dialog and keeps the user on this step.
                        setPositiveButton(getString(R.string.dialog_general_agree), { _, _ ->
                            proceed()
                        })
                        setNegativeButton(getString(R.string.dialog_general_cancel), { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        })
                    }
                    dialog.create().show()
                } else {
                    Log.w("ONBOARDING", "Cannot open alert, because context is NULL. Continue without displaying alert.")
                    proceed()
                }
            } else {
                proceed()
            }
        }

        // register event handler
        binding.selfAssessmentRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            if (checkedId == binding.selfAssessmentRadioOptionAmateur.id) {
                // The details section is shown only for the amateur option. GONE hides it for
                // every other option and also removes its space from the layout.
                binding.selfAssessmentRadioOptionDetails.visibility = View.VISIBLE
            } else {
                binding.selfAssessmentRadioOptionDetails.visibility = View.GONE
            }

            // The next button starts disabled until the user picks a radio option, and nothing in
            // this fragment disables it again.
            binding.onboardingNextButton.isEnabled = true
            updateSelfAssessmentState()
        }
        // The checkboxes push the full state too, so the view model always gets the radio values
        // and checkbox values together.
        binding.selfAssessmentCheckboxMoreThanTwoYears.setOnCheckedChangeListener { buttonView, isChecked -> updateSelfAssessmentState() }
        binding.selfAssessmentCheckboxWithVentilation.setOnCheckedChangeListener { buttonView, isChecked -> updateSelfAssessmentState() }

        (getActivity() as OnboardingActivity).setOnboardingProgress(80)
    }

    /**
     * Each radio flag is true only when its button id equals the group's checked id, so at most
     * one flag is true. If no button is checked, the group reports -1 and all four flags are
     * false. For example, with amateur checked the result is (false, true, false, false).
     */
    fun updateSelfAssessmentState() {
        val radioValues = SelfAssessmentViewModel.RadioValues(
                binding.selfAssessmentRadioGroup.checkedRadioButtonId == binding.selfAssessmentRadioOptionBeginner.id,
                binding.selfAssessmentRadioGroup.checkedRadioButtonId == binding.selfAssessmentRadioOptionAmateur.id,
                binding.selfAssessmentRadioGroup.checkedRadioButtonId == binding.selfAssessmentRadioOptionProfessional.id,
                binding.selfAssessmentRadioGroup.checkedRadioButtonId == binding.selfAssessmentRadioOptionProfessionalSkippingVitals.id)
        val checkboxValues = SelfAssessmentViewModel.CheckboxValues(
                binding.selfAssessmentCheckboxMoreThanTwoYears.isChecked,
                binding.selfAssessmentCheckboxWithVentilation.isChecked)
        vm.updateStateFromValues(radioValues, checkboxValues)
    }

    /**
     * This navigates forward with an argument built by
     * BaseOnboardingStepParcel.forBeforeTraining().
     */
    override fun proceed() {
        val action = Onboarding_SelfAssessmentFragmentDirections.actionToBeforeTraining(BaseOnboardingStepParcel.forBeforeTraining())
        findNavController().navigate(action, getNavOptionsForward())
    }
}
