/*
 * Tracks which onboarding steps a user has finished. Every flag starts false except legal
 * acceptance, which defaults true and which isComplete does not check.
 */
package com.dalvirel.app_cps.domain.models

data class OnboardingProgress(
    val userLoggedIn: Boolean = false,
    val cpsConnected: Boolean = false,
    val tutorialCompleted: Boolean = false,
    val testTrainingCompleted: Boolean = false,
    val selfAssessmentCompleted: Boolean = false,
    val legalConditionsAccepted: Boolean = true
) {
    fun isComplete(): Boolean {
        return userLoggedIn && cpsConnected && tutorialCompleted && testTrainingCompleted && selfAssessmentCompleted
    }
}
