/*
 * Bundles the app configuration, training and user for a session and derives two training values
 * once at construction.
 */
package com.dalvirel.app_cps.presentation.cpr

import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.app_cps.domain.models.toCpSessionType

data class TrainingData(
    val appConfig: AppConfig,
    val training: Training,
    val user: User
) {
    val shouldShowErcRoutine = training.showErcRoutine
    /**
     * Converted through toCpSessionType when the object is created, not on each read.
     */
    val sessionType = training.sessionType.toCpSessionType()
}
