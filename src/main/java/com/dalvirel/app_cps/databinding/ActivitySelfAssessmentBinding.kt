/*
 * Wraps the self-assessment layout, a ConstraintLayout root, in one object with twelve typed child
 * references: an HtmlTextView, a TextView, two MaterialCheckBoxes, a RadioGroup, four
 * MaterialRadioButtons, a LinearLayout, a MaterialButton and a MaterialToolbar. Callers obtain it
 * through the companion. Both inflate overloads end in bind, and bind can also be handed a view
 * that was inflated elsewhere. bind resolves the twelve IDs in constructor order. The first
 * missing ID throws a NullPointerException with its resource name, and a view of the wrong class
 * throws ClassCastException at its cast. The root is cast and the object built only after every
 * lookup passed, so no partly filled binding can exist.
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
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * Only bind calls this constructor, after all twelve lookups succeeded, so no property is null or
 * of another type.
 */
class ActivitySelfAssessmentBinding private constructor(
  private val rootView: ConstraintLayout,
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
  val selfAssessmentSaveButton: MaterialButton,
  val selfAssessmentToolbarContainer: MaterialToolbar,
) : ViewBinding {
  /**
   * Returns the root typed as ConstraintLayout, narrowing the View return type that ViewBinding
   * declares.
   */
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    /**
     * Same as inflate(inflater, null, false): the root is not attached and gets no LayoutParams
     * from a parent, so whoever adds it must supply them.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ActivitySelfAssessmentBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ActivitySelfAssessmentBinding {
      // attachToRoot is always false so that inflate returns the layout's own root. Passing true
      // would make it return parent, and bind would then search the wrong view and fail the root
      // cast.
      val root = inflater.inflate(R.layout.activity_self_assessment, parent, false)
      if (attachToParent) {
        // Attaches only when asked. The non-null assertion makes inflate(inflater, null, true)
        // throw a NullPointerException rather than skip the add.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ActivitySelfAssessmentBinding {
      // The twelve lookups follow the constructor's parameter order, and each stops the method at
      // the first absent ID. A layout missing both the title and the save button therefore reports
      // only onboarding_step_title.
      val id = R.id.onboarding_step_body
      val _onboarding_step_body = ViewBindings.findChildViewById<View>(rootView, id)
      val _onboardingStepBody: HtmlTextView
      if (_onboarding_step_body == null) {
        // getResourceName gives the full name, such as package:id/onboarding_step_body, so the
        // message points at the exact ID rather than an integer.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
      } else {
        // HtmlTextView is the app's own class; a plain TextView under this ID would fail this cast
        // with ClassCastException.
        _onboardingStepBody = _onboarding_step_body as com.dalvirel.app_cps.app.ui.HtmlTextView
      }
      val onboardingStepTitleId = R.id.onboarding_step_title
      val _onboarding_step_title = ViewBindings.findChildViewById<View>(rootView, onboardingStepTitleId)
      val _onboardingStepTitle: TextView
      if (_onboarding_step_title == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(onboardingStepTitleId)))
      } else {
        _onboardingStepTitle = _onboarding_step_title as android.widget.TextView
      }
      val checkboxMoreThanTwoYearsId = R.id.self_assessment_checkbox_more_than_two_years
      val _self_assessment_checkbox_more_than_two_years = ViewBindings.findChildViewById<View>(rootView,
          checkboxMoreThanTwoYearsId)
      val _selfAssessmentCheckboxMoreThanTwoYears: MaterialCheckBox
      if (_self_assessment_checkbox_more_than_two_years == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(checkboxMoreThanTwoYearsId)))
      } else {
        // The two checkboxes are stored as independent references; this binding sets no state on
        // them and does not link one to the other.
        _selfAssessmentCheckboxMoreThanTwoYears = _self_assessment_checkbox_more_than_two_years as com.google.android.material.checkbox.MaterialCheckBox
      }
      val checkboxWithVentilationId = R.id.self_assessment_checkbox_with_ventilation
      val _self_assessment_checkbox_with_ventilation = ViewBindings.findChildViewById<View>(rootView,
          checkboxWithVentilationId)
      val _selfAssessmentCheckboxWithVentilation: MaterialCheckBox
      if (_self_assessment_checkbox_with_ventilation == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(checkboxWithVentilationId)))
      } else {
        _selfAssessmentCheckboxWithVentilation = _self_assessment_checkbox_with_ventilation as com.google.android.material.checkbox.MaterialCheckBox
      }
      // The RadioGroup and each option are found separately from rootView, not through the group,
      // so an option is found wherever it sits under the root.
      val radioGroupId = R.id.self_assessment_radio_group
      val _self_assessment_radio_group = ViewBindings.findChildViewById<View>(rootView, radioGroupId)
      val _selfAssessmentRadioGroup: RadioGroup
      if (_self_assessment_radio_group == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioGroupId)))
      } else {
        // A view under this ID that is not a RadioGroup throws ClassCastException here, before any
        // option is looked up.
        _selfAssessmentRadioGroup = _self_assessment_radio_group as android.widget.RadioGroup
      }
      val radioOptionAmateurId = R.id.self_assessment_radio_option_amateur
      val _self_assessment_radio_option_amateur = ViewBindings.findChildViewById<View>(rootView, radioOptionAmateurId)
      val _selfAssessmentRadioOptionAmateur: MaterialRadioButton
      if (_self_assessment_radio_option_amateur == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioOptionAmateurId)))
      } else {
        _selfAssessmentRadioOptionAmateur = _self_assessment_radio_option_amateur as com.google.android.material.radiobutton.MaterialRadioButton
      }
      val radioOptionBeginnerId = R.id.self_assessment_radio_option_beginner
      val _self_assessment_radio_option_beginner = ViewBindings.findChildViewById<View>(rootView, radioOptionBeginnerId)
      val _selfAssessmentRadioOptionBeginner: MaterialRadioButton
      if (_self_assessment_radio_option_beginner == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioOptionBeginnerId)))
      } else {
        _selfAssessmentRadioOptionBeginner = _self_assessment_radio_option_beginner as com.google.android.material.radiobutton.MaterialRadioButton
      }
      // Unlike the MaterialRadioButton lookups around it, this ID must name a LinearLayout; any
      // other view class fails the cast below.
      val radioOptionDetailsId = R.id.self_assessment_radio_option_details
      val _self_assessment_radio_option_details = ViewBindings.findChildViewById<View>(rootView, radioOptionDetailsId)
      val _selfAssessmentRadioOptionDetails: LinearLayout
      if (_self_assessment_radio_option_details == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioOptionDetailsId)))
      } else {
        // The cast is unchecked, so a subclass of LinearLayout under this ID passes, while any
        // other layout type throws.
        _selfAssessmentRadioOptionDetails = _self_assessment_radio_option_details as android.widget.LinearLayout
      }
      val radioOptionProfessionalId = R.id.self_assessment_radio_option_professional
      val _self_assessment_radio_option_professional = ViewBindings.findChildViewById<View>(rootView,
          radioOptionProfessionalId)
      val _selfAssessmentRadioOptionProfessional: MaterialRadioButton
      if (_self_assessment_radio_option_professional == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioOptionProfessionalId)))
      } else {
        _selfAssessmentRadioOptionProfessional = _self_assessment_radio_option_professional as com.google.android.material.radiobutton.MaterialRadioButton
      }
      // The lookup is split across two lines only for width; the null check and the cast work as
      // for the other options.
      val radioOptionProfessionalSkippingVitalsId = R.id.self_assessment_radio_option_professional_skipping_vitals
      val _self_assessment_radio_option_professional_skipping_vitals =
          ViewBindings.findChildViewById<View>(rootView, radioOptionProfessionalSkippingVitalsId)
      val _selfAssessmentRadioOptionProfessionalSkippingVitals: MaterialRadioButton
      if (_self_assessment_radio_option_professional_skipping_vitals == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(radioOptionProfessionalSkippingVitalsId)))
      } else {
        // A plain RadioButton rather than a MaterialRadioButton under this ID would fail this
        // cast.
        _selfAssessmentRadioOptionProfessionalSkippingVitals = _self_assessment_radio_option_professional_skipping_vitals as com.google.android.material.radiobutton.MaterialRadioButton
      }
      // The save button is looked up like the other views; no click handling is set here.
      val saveButtonId = R.id.self_assessment_save_button
      val _self_assessment_save_button = ViewBindings.findChildViewById<View>(rootView, saveButtonId)
      val _selfAssessmentSaveButton: MaterialButton
      if (_self_assessment_save_button == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(saveButtonId)))
      } else {
        _selfAssessmentSaveButton = _self_assessment_save_button as com.google.android.material.button.MaterialButton
      }
      // The ID must resolve to a MaterialToolbar itself; any other view type throws
      // ClassCastException at the cast below.
      val toolbarContainerId = R.id.self_assessment_toolbar_container
      val _self_assessment_toolbar_container = ViewBindings.findChildViewById<View>(rootView, toolbarContainerId)
      val _selfAssessmentToolbarContainer: MaterialToolbar
      if (_self_assessment_toolbar_container == null) {
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(toolbarContainerId)))
      } else {
        _selfAssessmentToolbarContainer = _self_assessment_toolbar_container as com.google.android.material.appbar.MaterialToolbar
      }
      // Arguments must match the constructor's order exactly. The two MaterialCheckBox arguments,
      // or any two of the four MaterialRadioButton arguments, could be swapped and still compile,
      // but would bind the wrong views. The root is cast last, after all twelve children passed.
      return ActivitySelfAssessmentBinding(rootView as ConstraintLayout, _onboardingStepBody,
          _onboardingStepTitle, _selfAssessmentCheckboxMoreThanTwoYears,
          _selfAssessmentCheckboxWithVentilation, _selfAssessmentRadioGroup,
          _selfAssessmentRadioOptionAmateur, _selfAssessmentRadioOptionBeginner,
          _selfAssessmentRadioOptionDetails, _selfAssessmentRadioOptionProfessional,
          _selfAssessmentRadioOptionProfessionalSkippingVitals, _selfAssessmentSaveButton,
          _selfAssessmentToolbarContainer)
    }
  }
}
