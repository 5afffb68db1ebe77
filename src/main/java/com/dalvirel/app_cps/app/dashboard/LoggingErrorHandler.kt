/*
 * Logs an error raised while observing dashboard data as a warning under the fragment's tag.
 * Outside unit tests, it also sends the message and the exception to Crashlytics.
 */
package com.dalvirel.app_cps.app.dashboard

import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class LoggingErrorHandler(
    private val fragment: DashboardFragment
) : (Throwable?) -> Unit {
    override fun invoke(
        e: Throwable?
    ) {
        Log.w(
            fragment.TAG, "Issue while observing", e!!
        )
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log(
                "W/${fragment.TAG}: Issue while observing"
            )
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
