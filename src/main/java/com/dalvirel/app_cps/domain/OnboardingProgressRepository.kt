/*
 * Records onboarding milestones through track methods that return nothing. The current progress is
 * read as a Single. A Completable records that a given progress snapshot was uploaded, and a reset
 * method clears the progress.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.OnboardingProgress
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface OnboardingProgressRepository {
    fun getCurrentProgress(): Single<OnboardingProgress>

    fun setUploadSuccessful(onboardingProgress: OnboardingProgress): Completable

    fun resetOnboardingProgress()

    fun trackUserLoggedIn()

    fun trackLegalConditionsAccepted()

    fun trackCpsConnected()

    fun trackTutorialCompleted()

    fun trackTestTrainingCompleted()

    fun trackSelfAssessmentCompleted()
}
