/*
 * Stores CpFeedback entries per session UUID and returns a session's entries synchronously as a
 * list.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.lib_ble.CpFeedback

interface FeedbackDataRepository {
    fun getFeedbackValuesForSession(sessionUUID: String): List<CpFeedback>

    fun storeFeedback(sessionUUID: String, feedback: CpFeedback)
}
