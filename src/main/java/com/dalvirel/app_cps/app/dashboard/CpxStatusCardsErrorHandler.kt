package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.lib_ble.internal.LibHelper

class CpxStatusCardsErrorHandler(private val fragment: DashboardFragment) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		val tag = fragment.TAG
		android.util.Log.w(tag, "Issue while observing", e)
		// Outside unit tests the message and the throwable also go to x5.c_2.
		if (!LibHelper.isUnitTest()) {
			x5.c_2.a().b("W/" + tag + ": Issue while observing")
			x5.c_2.a().c(e)
		}
	}
}
