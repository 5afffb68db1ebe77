/*
 * Stores and reads session feedback through FeedbackDatabase's feedbackDao, converting between
 * CpFeedback and the Feedback model with fromCpFeedback and toCpFeedback. Both calls run
 * synchronously on the caller's thread.
 */
package com.dalvirel.app_cps.data

import android.util.Log
import com.dalvirel.app_cps.app.db.FeedbackDatabase
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.models.Feedback
import com.dalvirel.app_cps.domain.models.fromCpFeedback
import com.dalvirel.app_cps.domain.models.toCpFeedback
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FeedbackDataRepositoryImpl(val db: FeedbackDatabase) : FeedbackDataRepository {
    override fun storeFeedback(sessionUUID: String, cpFeedback: CpFeedback) {
        try {
            db.feedbackDao().insert(
                Feedback.fromCpFeedback(sessionUUID, cpFeedback),
            )
        } catch (t: Throwable) {
            // The failure is logged first and, unless LibHelper.isUnitTest() returns true,
            // reported to Crashlytics.
            Log.w("FeedbackDataReositoryImpl", "Issue storing feedback", t)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/FeedbackDataReositoryImpl: Issue storing feedback")
                FirebaseCrashlytics.getInstance().recordException(t)
            }
            // Rethrown after reporting so the caller still sees the failure.
            throw t
        }
    }

    /**
     * Returns an empty list when the DAO finds no rows for the session.
     */
    override fun getFeedbackValuesForSession(sessionUUID: String): List<CpFeedback> {
        return db.feedbackDao()
            .getFeedbackValuesForTraining(sessionUUID)
            .map { it.toCpFeedback() }
    }
}
