package com.dalvirel.app_cps.app.emergency

import com.dalvirel.app.cps.R
import m1.o0_2

interface EmergencyStep {
    /**
     * Computed on each access, so every caller gets freshly built options.
     */
    val navOptionsForward
        get() = o0_2(
            false,
            false,
            -1,
            false,
            false,
            R.anim.nav_default_enter_anim,
            R.anim.nav_default_exit_anim,
            R.anim.nav_default_pop_enter_anim,
            R.anim.nav_default_pop_exit_anim,
        )

    /**
     * Uses slide-from-bottom animations, with hold keeping the screen underneath in place.
     */
    val navOptionsModal get() = o0_2(
        false,
        false,
        -1,
        false,
        false,
        com.dalvirel.app_cps.R.anim.activity_slide_in_from_bottom,
        com.dalvirel.app_cps.R.anim.hold,
        com.dalvirel.app_cps.R.anim.hold,
        com.dalvirel.app_cps.R.anim.activity_slide_out_to_bottom_quick,
    )
}
