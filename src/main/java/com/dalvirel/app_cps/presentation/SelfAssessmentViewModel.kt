/*
 * Loads the saved self-assessment when the view model is created and publishes it through
 * viewState as one flag per radio option and checkbox. Going the other way, updateStateFromValues
 * turns the screen's selections into a SelfAssessmentState, saves it, records onboarding progress
 * and then runs an optional callback. Each subscription is wrapped in autoDispose and uses the
 * base class's scheduler transformers. Failures are logged as warnings and are also sent to
 * Crashlytics outside unit tests.
 */
package com.dalvirel.app_cps.presentation

import com.dalvirel.app_cps.app.base.MvpView
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SelfAssessmentViewModel(
    private val selfAssessmentRepository: SelfAssessmentRepository,
    val onboardingProgressRepository: OnboardingProgressRepository
) : BasePresenterViewModel<MvpView>() {

    data class ViewState(
        val radioValues: RadioValues,
        val checkboxValues: CheckboxValues
    )

    /**
     * When the state is loaded, each flag is true only if the stored state equals that value, so
     * at most one flag is set.
     */
    class RadioValues(
        val beginner: Boolean,
        val amateur: Boolean,
        val professional: Boolean,
        val professionalSkippingVitals: Boolean
    )

    /**
     * These flags only matter for Amateur; a null options object loads as false for both.
     */
    class CheckboxValues(
        val longerThanTwoYears: Boolean,
        val withVentilation: Boolean
    )

    val viewState = MutableLiveData<ViewState>()

    init {
        autoDispose {
            selfAssessmentRepository.getSelfAssessment()
                .compose(applySingleSchedulers())
                .subscribe(
                    {
                        // For example, a stored Amateur state with null options gives amateur =
                        // true and both checkboxes false.
                        viewState.value = ViewState(
                                radioValues = RadioValues(
                                    beginner = it.state == SelfAssessmentState.State.Beginner,
                                    amateur = it.state == SelfAssessmentState.State.Amateur,
                                    professional = it.state == SelfAssessmentState.State.Professional,
                                    professionalSkippingVitals = it.state == SelfAssessmentState.State.ProfessionalSkippingVitals
                                ),
                                checkboxValues = CheckboxValues(
                                    longerThanTwoYears = it.options?.longerThanTwoYears == true,
                                    withVentilation = it.options?.withVentilation == true
                                )
                            )
                    },
                    {
                        // On this error path viewState is never assigned, so observers keep their
                        // previous value or get none.
                        Log.w("SelfAssessment", "Issue while observing", it)
                        // Outside unit tests the warning is also forwarded to the app's log sink
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/SelfAssessment: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }
                )
        }
    }

    fun updateStateFromValues(
        radioValues: RadioValues,
        checkboxValues: CheckboxValues,
        complete: (() -> Unit)? = null
    ) {
        // The first true flag in this order wins, so beginner and professional both set gives
        // Beginner. Options are kept only for Amateur and the checkbox values are dropped for
        // every other state.
        val state: Pair<SelfAssessmentState.State, SelfAssessmentState.Options?> = if (radioValues.beginner) {
            SelfAssessmentState.State.Beginner to null
        } else if (radioValues.amateur) {
            SelfAssessmentState.State.Amateur to SelfAssessmentState.Options(
                longerThanTwoYears = checkboxValues.longerThanTwoYears,
                withVentilation = checkboxValues.withVentilation
            )
        } else if (radioValues.professional) {
            SelfAssessmentState.State.Professional to null
        } else if (radioValues.professionalSkippingVitals) {
            SelfAssessmentState.State.ProfessionalSkippingVitals to null
        } else {
            // Thrown straight to the caller when no radio flag is set, before anything is saved or
            // subscribed.
            throw IllegalStateException("Illegal State")
        }

        val selfAssessment = SelfAssessmentState(
            state = state.first,
            options = state.second
        )

        autoDispose {
            selfAssessmentRepository
                .updateSelfAssessment(selfAssessment)
                .doOnComplete {
                    // Runs only after the update completes successfully and before the complete
                    // callback; nothing is tracked on error.
                    onboardingProgressRepository.trackSelfAssessmentCompleted()
                }
                .compose(applyCompletableSchedulers())
                .subscribe(
                    {
                        // The callback runs only on success, never after an error.
                        complete?.invoke()
                    },
                    {
                        Log.w("SelfAssessment", "Issue while observing", it)
                        // Outside unit tests the warning is also forwarded to the app's log sink
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/SelfAssessment: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }
                )
        }
    }
}
