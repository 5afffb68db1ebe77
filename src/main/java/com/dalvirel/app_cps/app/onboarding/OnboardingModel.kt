/*
 * Singleton holding onboarding entry points; handleActivityResult returns true for every result.
 */
package com.dalvirel.app_cps.app.onboarding

import android.content.Context
import android.content.Intent

object OnboardingModel {

    fun start(context: Context) {}

    fun forward() {}

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = true

}
