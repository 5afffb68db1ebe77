/*
 * Reads the SelfAssessmentState as a Single, and writes a replacement state through a Completable.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface SelfAssessmentRepository {
    fun getSelfAssessment(): Single<SelfAssessmentState>

    fun updateSelfAssessment(state: SelfAssessmentState): Completable
}
