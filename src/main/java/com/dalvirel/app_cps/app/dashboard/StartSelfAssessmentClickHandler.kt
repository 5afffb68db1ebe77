/*
 * Opens the self-assessment screen when a view is clicked, using the fragment's context, which
 * must be attached at that moment.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.Intent
import android.view.View
import com.dalvirel.app_cps.app.selfassessment.SelfAssessmentActivity

class StartSelfAssessmentClickHandler(private val fragment: DashboardFragment) : (View) -> Unit {
	override fun invoke(v: View) {
		fragment.startActivity(Intent(fragment.requireContext(), SelfAssessmentActivity::class.java))
	}
}
