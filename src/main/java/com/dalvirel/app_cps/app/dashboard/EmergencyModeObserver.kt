/*
 * Keeps the dashboard's main emergency button in step with the current emergency mode. Each change
 * picks a tint, which is the emergency color by default or the training color for Training. It
 * then passes the mode to the button and applies that tint. In Training mode it also sets whether
 * the banner button can be clicked, based on a stored preference.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.res.ColorStateList
import android.view.View
import androidx.lifecycle.Observer
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.domain.models.EmergencyMode
import androidx.core.content.ContextCompat

internal class EmergencyModeObserver(
    private val fragment: DashboardFragment
) : Observer<EmergencyMode?> {
    override fun onChanged(
        emergencyMode: EmergencyMode?
    ) {
        // This is the default tint, kept for every mode other than Training.
        var fabColor = ColorStateList.valueOf(
            ContextCompat.getColor(
                fragment.requireContext(), R.color.emergency_fab_color
            )
        )

        emergencyMode?.let {
            when (it) {
                EmergencyMode.Training -> {
                    fabColor = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            fragment.requireContext(), R.color.training_fab_color
                        )
                    )
                    // The banner button is only clickable once the tutorial start flag has been cleared
                    fragment.activity?.findViewById<View>(
                        R.id.banner_view_button
                    )?.setClickable(
                        !fragment.prefs.prefs.getBoolean(
                            fragment.prefs.context.getString(R.string.pref_start_tutorial),
                            true
                        )
                    )

                    // Both branches only leave the let block, so the button update below runs for
                    // every mode.
                    return@let
                }

                else -> {
                    return@let
                }
            }
        }

        fragment.binding.mainEmergencyButton.setEmergencyMode(emergencyMode!!)
        fragment.binding.mainEmergencyButton.backgroundTintList = fabColor
    }
}
