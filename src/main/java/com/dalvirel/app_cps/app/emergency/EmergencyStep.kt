/*
 * Supplies two ready-made navigation animation sets that emergency screens can use when they
 * navigate. One set is for stepping forward and one is for modal screens. Both are getters, so
 * each read builds a fresh NavOptions.
 */
package com.dalvirel.app_cps.app.emergency

import androidx.navigation.NavOptions
import androidx.navigation.ui.R

interface EmergencyStep {
    /**
     * Uses the navigation library's default enter, exit and pop animations, taken from the
     * imported library R.
     */
    val navOptionsForward
        get() = NavOptions.Builder()
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build()

    /**
     * Slides the new screen up from the bottom while the current one holds, and on back it slides
     * down quickly.
     */
    val navOptionsModal get() = NavOptions.Builder()
        .setEnterAnim(com.dalvirel.app_cps.R.anim.activity_slide_in_from_bottom)
        .setExitAnim(com.dalvirel.app_cps.R.anim.hold)
        .setPopEnterAnim(com.dalvirel.app_cps.R.anim.hold)
        .setPopExitAnim(com.dalvirel.app_cps.R.anim.activity_slide_out_to_bottom_quick)
        .build()
}
