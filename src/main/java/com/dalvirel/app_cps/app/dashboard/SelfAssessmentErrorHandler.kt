package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SelfAssessmentErrorHandler(private val fragment: DashboardFragment) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		val tag = fragment.TAG
		android.util.Log.w(tag, "Issue while observing", e)
		// Outside unit tests the message and the throwable also go to the crash log.
		if (!LibHelper.isUnitTest()) {
			FirebaseCrashlytics.getInstance().log("W/" + tag + ": Issue while observing")
			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}
}
