/*
 * Binds the self-assessment onboarding step: title, HTML body and next button, two checkboxes, a
 * radio group, four radio options and a details container. inflate creates the layout and then
 * calls bind. bind finds every child by ID in constructor order and throws NullPointerException,
 * naming the resource, when one is missing. A returned binding has all eleven child views, and its
 * root is a ConstraintLayout. Any relation between the radio options and the group or details
 * container comes from the layout itself and is not checked here.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.HtmlTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * The constructor is private, so every instance comes from bind with all fields resolved. The
 * radio buttons are held individually as well as the group, which lets a caller reach a specific
 * option without searching the group.
 */
class FragmentOnboardingSelfAssessmentBinding private constructor(
    private val rootView: ConstraintLayout,
    val onboardingNextButton: MaterialButton,
    val onboardingStepBody: HtmlTextView,
    val onboardingStepTitle: TextView,
    val selfAssessmentCheckboxMoreThanTwoYears: MaterialCheckBox,
    val selfAssessmentCheckboxWithVentilation: MaterialCheckBox,
    val selfAssessmentRadioGroup: RadioGroup,
    val selfAssessmentRadioOptionAmateur: MaterialRadioButton,
    val selfAssessmentRadioOptionBeginner: MaterialRadioButton,
    val selfAssessmentRadioOptionDetails: LinearLayout,
    val selfAssessmentRadioOptionProfessional: MaterialRadioButton,
    val selfAssessmentRadioOptionProfessionalSkippingVitals: MaterialRadioButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingSelfAssessmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingSelfAssessmentBinding {
            // The root is inflated unattached, using the parent only for layout parameters. It is
            // added to the parent explicitly when attachToParent is true, and that case needs a
            // non-null parent.
            val root = inflater.inflate(R.layout.fragment_onboarding_self_assessment, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingSelfAssessmentBinding {
            // Lookups start with the shared onboarding IDs (next button, body, title). A layout
            // missing one of these fails here before any self-assessment view is checked.
            val onboardingNextButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.onboarding_next_button)
            if (onboardingNextButton == null) {
                return missingId(rootView, R.id.onboarding_next_button)
            }
            val onboardingStepBody: HtmlTextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_step_body)
            if (onboardingStepBody == null) {
                return missingId(rootView, R.id.onboarding_step_body)
            }
            val onboardingStepTitle: TextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_step_title)
            if (onboardingStepTitle == null) {
                return missingId(rootView, R.id.onboarding_step_title)
            }
            val selfAssessmentCheckboxMoreThanTwoYears: MaterialCheckBox? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_checkbox_more_than_two_years)
            if (selfAssessmentCheckboxMoreThanTwoYears == null) {
                return missingId(rootView, R.id.self_assessment_checkbox_more_than_two_years)
            }
            val selfAssessmentCheckboxWithVentilation: MaterialCheckBox? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_checkbox_with_ventilation)
            if (selfAssessmentCheckboxWithVentilation == null) {
                return missingId(rootView, R.id.self_assessment_checkbox_with_ventilation)
            }
            // The group is found by its own ID, like every other view. bind does not verify that
            // the radio buttons below are its children.
            val selfAssessmentRadioGroup: RadioGroup? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_group)
            if (selfAssessmentRadioGroup == null) {
                return missingId(rootView, R.id.self_assessment_radio_group)
            }
            val selfAssessmentRadioOptionAmateur: MaterialRadioButton? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_option_amateur)
            if (selfAssessmentRadioOptionAmateur == null) {
                return missingId(rootView, R.id.self_assessment_radio_option_amateur)
            }
            val selfAssessmentRadioOptionBeginner: MaterialRadioButton? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_option_beginner)
            if (selfAssessmentRadioOptionBeginner == null) {
                return missingId(rootView, R.id.self_assessment_radio_option_beginner)
            }
            // The details container is a LinearLayout but is required like the radio buttons, so
            // removing it from the layout makes bind throw.
            val selfAssessmentRadioOptionDetails: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_option_details)
            if (selfAssessmentRadioOptionDetails == null) {
                return missingId(rootView, R.id.self_assessment_radio_option_details)
            }
            val selfAssessmentRadioOptionProfessional: MaterialRadioButton? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_option_professional)
            if (selfAssessmentRadioOptionProfessional == null) {
                return missingId(rootView, R.id.self_assessment_radio_option_professional)
            }
            val selfAssessmentRadioOptionProfessionalSkippingVitals: MaterialRadioButton? = ViewBindings.findChildViewById(rootView, R.id.self_assessment_radio_option_professional_skipping_vitals)
            if (selfAssessmentRadioOptionProfessionalSkippingVitals == null) {
                return missingId(rootView, R.id.self_assessment_radio_option_professional_skipping_vitals)
            }
            // The arguments follow the constructor's parameter order. The root cast throws
            // ClassCastException if the layout's root element is not a ConstraintLayout.
            return FragmentOnboardingSelfAssessmentBinding(
                rootView as ConstraintLayout, onboardingNextButton,
                onboardingStepBody, onboardingStepTitle, selfAssessmentCheckboxMoreThanTwoYears,
                selfAssessmentCheckboxWithVentilation, selfAssessmentRadioGroup,
                selfAssessmentRadioOptionAmateur, selfAssessmentRadioOptionBeginner,
                selfAssessmentRadioOptionDetails, selfAssessmentRadioOptionProfessional,
                selfAssessmentRadioOptionProfessionalSkippingVitals
            )
        }

        // Fails with the resource name of the view that could not be found.
        private fun missingId(rootView: View, id: Int): Nothing {
            // getResourceName turns the ID into its full resource name. missingId returns Nothing,
            // so each `return missingId(...)` above type-checks as a return of the binding type.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
