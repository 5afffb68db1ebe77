package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.lib_ble.internal.LibHelper
import crashlog.CrashLog

class SelfAssessmentErrorHandler(private val fragment: DashboardFragment) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		val tag = fragment.TAG
		android.util.Log.w(tag, "Issue while observing", e)
		// Outside unit tests the message and the throwable also go to the crash log.
		if (!LibHelper.isUnitTest()) {
			CrashLog.log("W/" + tag + ": Issue while observing")
			CrashLog.record(e)
		}
	}
}
