/*
 * Defines the contract for onboarding steps: each step implements proceed and inherits two default
 * NavOptions. The forward options use the Navigation UI library's default enter and exit
 * animations. The modal options slide the new screen in from the bottom while the previous one
 * holds, then slide it out quickly when it is popped.
 */
package com.dalvirel.app_cps.app.onboarding

import androidx.navigation.NavOptions
import androidx.navigation.ui.R

/**
 * This interface bundles common functionality of all onboarding steps.
 */
interface OnboardingStep {

    fun proceed()

    fun getNavOptionsForward(): NavOptions = NavOptions.Builder()
        .setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        .build()

    fun getNavOptionsModal(): NavOptions = NavOptions.Builder()
        .setEnterAnim(com.dalvirel.app_cps.R.anim.activity_slide_in_from_bottom)
        .setExitAnim(com.dalvirel.app_cps.R.anim.hold)
        .setPopEnterAnim(com.dalvirel.app_cps.R.anim.hold)
        .setPopExitAnim(com.dalvirel.app_cps.R.anim.activity_slide_out_to_bottom_quick)
        .build()
}
