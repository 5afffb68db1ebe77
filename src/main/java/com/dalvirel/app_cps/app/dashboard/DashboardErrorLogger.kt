/*
 * Error callback for dashboard subscriptions that logs a warning under the fragment's tag and,
 * outside unit tests, sends it to Crashlytics.
 */
package com.dalvirel.app_cps.app.dashboard

import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class DashboardErrorLogger(private val fragment: DashboardFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.w(fragment.TAG, "Issue while observing", throwable)
        // In unit tests, only the Android log entry is written.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/${fragment.TAG}: Issue while observing")
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
