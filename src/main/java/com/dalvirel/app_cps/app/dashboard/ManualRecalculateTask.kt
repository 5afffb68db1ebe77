/*
 * Reloads the self-assessment and decides which training card the dashboard shows, given the
 * latest charge and health readings. Invoking it starts a Single from the fragment's repository,
 * maps the result to an Optional, and writes the card texts through the fragment's binding on the
 * schedulers the fragment supplies. A preferences flag chooses between the training-status card
 * and the introductory card, and the other card is hidden. The chosen card is hidden as well when
 * the device needs to return to base. The caller owns the returned Disposable.
 */
package com.dalvirel.app_cps.app.dashboard

import android.view.View
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.disposables.Disposable

internal class ManualRecalculateTask (
    private val fragment: DashboardFragment,
    private val soc: StateOfCharge?,
    private val soh: StateOfHealth?,
    private val withFlashEffect: Boolean
) : () -> Disposable {
    /**
     * Any error before onErrorReturn becomes Optional.None, which the when below treats the same
     * as having no assessment.
     */
    override fun invoke(): Disposable =
        fragment.selfAssessmentRepository.getSelfAssessment()
            .map(SelfAssessmentOptionalMapper)
            .onErrorReturn { Optional.None }
            .compose(fragment.applySingleSchedulers())
            .subscribe({ maybeSelfAssessment ->
                val selfAssessment = maybeSelfAssessment.toNullable()

                // Null readings count as no problem. For example, batteryLevel 10 with no defects
                // gives true, while batteryLevel 11 with a null soh gives false.
                val deviceNeedsReturnToBase =
                    (soc != null && soc.batteryLevel <= 10) || soh?.defects?.isNotEmpty() == true

                // The flag defaults to false, so until the introductory training is marked
                // visited, only the introductory card can appear.
                if (fragment.prefs.prefs.getBoolean(
                        AppPrefKey.IntroductoryTrainingVisited.key,
                        false
                    )
                ) {
                    when (selfAssessment?.state) {
                        // With no assessment, the card prompts the user to take one, its button is
                        // hidden, and tapping the whole card starts the self-assessment.
                        null -> {
                            fragment.binding.dashboardCardTrainingStatusTitle.text =
                                fragment.getString(R.string.dashboard_card_training_status_title_self_assessment)
                            fragment.binding.dashboardCardTrainingStatusText.text =
                                fragment.getString(R.string.dashboard_card_training_status_text_self_assessment)
                            fragment.binding.dashboardCardTrainingStatusButton.visibility =
                                View.GONE
                            fragment.binding.dashboardCardTrainingStatus.setOnClickListener {
                                StartSelfAssessmentClickHandler(fragment)(it)
                            }
                        }

                        SelfAssessmentState.State.Beginner -> {
                            fragment.binding.dashboardCardTrainingStatusTitle.text =
                                fragment.getString(R.string.dashboard_card_training_status_title_beginner)
                            fragment.binding.dashboardCardTrainingStatusText.text =
                                fragment.getString(R.string.dashboard_card_training_status_text_beginner)
                        }

                        SelfAssessmentState.State.Amateur -> {
                            fragment.binding.dashboardCardTrainingStatusTitle.text =
                                fragment.getString(R.string.dashboard_card_training_status_title_amateur)
                            // A null options object or a false flag falls to the
                            // shorter-than-two-years text.
                            if (selfAssessment?.options?.longerThanTwoYears == true) {
                                fragment.binding.dashboardCardTrainingStatusText.text =
                                    fragment.getString(R.string.dashboard_card_training_status_text_amateur_longer_than_2_years)
                            } else {
                                fragment.binding.dashboardCardTrainingStatusText.text =
                                    fragment.getString(R.string.dashboard_card_training_status_text_amateur_shorter_than_2_years)
                            }
                        }

                        // Both professional states share one title and one text.
                        SelfAssessmentState.State.Professional,
                        SelfAssessmentState.State.ProfessionalSkippingVitals -> {
                            fragment.binding.dashboardCardTrainingStatusTitle.text =
                                fragment.getString(R.string.dashboard_card_training_status_title_professional)
                            fragment.binding.dashboardCardTrainingStatusText.text =
                                fragment.getString(R.string.dashboard_card_training_status_text_professional)
                        }
                    }
                    fragment.binding.dashboardCardIntroductoryTraining.visibility = View.GONE
                    // Visibility is the negation of deviceNeedsReturnToBase, so a low battery or
                    // any defect hides the card; withFlashEffect is passed on to the fragment.
                    fragment.setVisibilityWithFlashEffect(
                        fragment.binding.dashboardCardTrainingStatus,
                        !deviceNeedsReturnToBase,
                        withFlashEffect
                    )
                } else {
                    fragment.binding.dashboardCardTrainingStatus.visibility = View.GONE
                    fragment.setVisibilityWithFlashEffect(
                        fragment.binding.dashboardCardIntroductoryTraining,
                        !deviceNeedsReturnToBase,
                        withFlashEffect
                    )
                }
            },DashboardErrorLogger(fragment))
}
