/*
 * When run, starts observing the fragment's CPR mode with an EmergencyModeObserver tied to the
 * view lifecycle, so updates stop once that view is destroyed.
 */
package com.dalvirel.app_cps.app.dashboard

import android.view.View

class DoOnPreDrawRunnable(
    private val view: View,
    private val fragment: DashboardFragment
) : Runnable {
    override fun run() = fragment.cprModeRepository.getCprMode().observe(
        fragment.viewLifecycleOwner,
        EmergencyModeObserver(fragment)
    )
}
