package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import s7.Completable
import s7.Single

interface SelfAssessmentRepository {
    fun getSelfAssessment(): Single<SelfAssessmentState>

    /**
     * Replaces the whole state; there are no per-field updates.
     */
    fun updateSelfAssessment(state: SelfAssessmentState): Completable
}
