/*
 * Shows a self-assessment screen where the user picks one level from a radio group, sets two
 * checkboxes and saves them through SelfAssessmentViewModel. The view model's viewState fills the
 * controls and disables the save button, and any later change by the user enables it again. Saving
 * reads the controls into RadioValues and CheckboxValues and passes them to updateStateFromValues
 * with a callback that closes the screen. The professional-skipping-vitals option first needs
 * confirmation in a dialog.
 */
package com.dalvirel.app_cps.app.selfassessment

import android.os.Bundle
import android.view.MenuItem
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.databinding.ActivitySelfAssessmentBinding
import com.dalvirel.app_cps.presentation.SelfAssessmentViewModel
import com.dalvirel.lib_ui.R as CommonR
import com.dalvirel.lib_ui.extensions.hide
import com.dalvirel.lib_ui.extensions.onClick
import com.dalvirel.lib_ui.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.ViewBindingDelegate
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class  SelfAssessmentActivity : BaseActivity(R.layout.activity_self_assessment) {

    private val binding: ActivitySelfAssessmentBinding by ViewBindingDelegate(ActivitySelfAssessmentBinding::class.java)

    private val vm: SelfAssessmentViewModel by viewModel()

    override val shouldCheckForOnBoarding: Boolean = false

    override val customThemeOverlay: Int = R.style.ThemeOverlayMain

    override val menuRes: Int = CommonR.menu.empty


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.selfAssessmentToolbarContainer)
        // An empty title leaves the toolbar showing only the close icon.
        title = ""
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            show()
            // The close icon takes the place of the up arrow, and its press arrives in
            // onOptionsItemSelected as android.R.id.home.
            setHomeAsUpIndicator(CommonR.drawable.ic_close_24dp)
        }
        // LiveData delivers only once the activity is started, so the listeners set below are
        // already in place when this runs. The when checks the first true flag in the order
        // beginner, amateur, professional, skipping vitals. If no flag is true, it throws
        // IllegalStateException.
        vm.viewState.observe(this) { (radioValues, checkboxValues) ->
            when {
                radioValues.beginner -> binding.selfAssessmentRadioGroup.check(binding.selfAssessmentRadioOptionBeginner.id)
                radioValues.amateur -> binding.selfAssessmentRadioGroup.check(binding.selfAssessmentRadioOptionAmateur.id)
                radioValues.professional -> binding.selfAssessmentRadioGroup.check(binding.selfAssessmentRadioOptionProfessional.id)
                radioValues.professionalSkippingVitals ->
                    binding.selfAssessmentRadioGroup.check(binding.selfAssessmentRadioOptionProfessionalSkippingVitals.id)
                else -> error("Illegal State")
            }
            binding.selfAssessmentCheckboxMoreThanTwoYears.setChecked(checkboxValues.longerThanTwoYears)
            binding.selfAssessmentCheckboxWithVentilation.setChecked(checkboxValues.withVentilation)
            // This must come last, because the programmatic check and setChecked calls above can
            // fire the change listeners, which enable the button. A freshly loaded state therefore
            // starts with save disabled.
            binding.selfAssessmentSaveButton.isEnabled = false
        }

        with(binding) {

            // The details view is shown only for the amateur option. This listener also fires for
            // the check calls in the observer.
            selfAssessmentRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    selfAssessmentRadioOptionAmateur.id -> selfAssessmentRadioOptionDetails.show()
                    else -> selfAssessmentRadioOptionDetails.hide()
                }
                selfAssessmentSaveButton.isEnabled = true
            }

            selfAssessmentCheckboxMoreThanTwoYears.setOnCheckedChangeListener { _, _ ->
                selfAssessmentSaveButton.isEnabled = true
            }

            selfAssessmentCheckboxWithVentilation.setOnCheckedChangeListener { _, _ ->
                selfAssessmentSaveButton.isEnabled = true
            }

            selfAssessmentSaveButton.onClick {
                // The screen finishes only when the view model invokes the callback. If it never
                // does, the activity stays open.
                val proceed = {
                    updateSelfAssessmentState {
                        finish()
                    }
                }
                // Skipping vitals has to be confirmed before the state is saved
                if (selfAssessmentRadioOptionProfessionalSkippingVitals.isChecked) {
                    val dialogBuilder = MaterialAlertDialogBuilder(this@SelfAssessmentActivity)
                    dialogBuilder.setTitle(getString(R.string.confirm_dialog_professional_skipping_vitals_title))
                    dialogBuilder.setMessage(getString(R.string.confirm_dialog_professional_skipping_vitals_message))
                    // Only the positive button saves. Cancel just dismisses the dialog, leaving
                    // the screen open and nothing saved.
                    dialogBuilder.setPositiveButton(getString(R.string.dialog_general_agree)) { _, _ -> proceed() }
                    dialogBuilder.setNegativeButton(getString(R.string.dialog_general_cancel)) { dialog, _ -> dialog.dismiss() }
                    dialogBuilder.create().show()
                } else {
                    proceed()
                }

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Closing through the toolbar discards unsaved changes.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * If onSaved is left null, the state is saved without closing the screen.
     */
    internal fun updateSelfAssessmentState(onSaved: (() -> Unit)? = null) {
        with(binding) {
            // Each flag compares the group's checked id with one option. When no option is
            // checked, checkedRadioButtonId is -1, so all four flags are false. That state would
            // make the observer's when throw if it were sent back through viewState.
            val radioValues = SelfAssessmentViewModel.RadioValues(
                beginner = selfAssessmentRadioGroup.checkedRadioButtonId == selfAssessmentRadioOptionBeginner.id,
                amateur = selfAssessmentRadioGroup.checkedRadioButtonId == selfAssessmentRadioOptionAmateur.id,
                professional = selfAssessmentRadioGroup.checkedRadioButtonId == selfAssessmentRadioOptionProfessional.id,
                professionalSkippingVitals = selfAssessmentRadioGroup.checkedRadioButtonId == selfAssessmentRadioOptionProfessionalSkippingVitals.id
            )
            val checkboxValues = SelfAssessmentViewModel.CheckboxValues(
                longerThanTwoYears = selfAssessmentCheckboxMoreThanTwoYears.isChecked,
                withVentilation = selfAssessmentCheckboxWithVentilation.isChecked
            )
            vm.updateStateFromValues(radioValues, checkboxValues, onSaved)
        }
    }

}
