/*
 * Gives typed access to the activity_devicediscovery layout: a progress bar, a RecyclerView and an
 * AppCompat Toolbar under a ConstraintLayout root. Inflation always passes through bind. bind
 * requires all three ids and throws a NullPointerException for the first one it cannot find, then
 * casts the root. No adapter, visibility or menu is set here; the binding only hands the views
 * over.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

/**
 * This toolbar field is the AppCompat Toolbar type, not MaterialToolbar, so the layout's view with
 * that id must match.
 */
class ActivityDevicediscoveryBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val devicediscoveryProgressbar: ProgressBar,
    @JvmField val devicediscoveryRecyclerview: RecyclerView,
    @JvmField val devicediscoveryToolbar: Toolbar
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDevicediscoveryBinding {
            // With no parent, the root is neither attached nor given parent layout parameters.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDevicediscoveryBinding {
            // The inflater never attaches; the parent, if any, only provides layout parameters.
            val root = inflater.inflate(R.layout.activity_devicediscovery, parent, false)
            // A true attachToParent with a null parent throws at the !! below.
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityDevicediscoveryBinding {
            // Checked first, so a missing progress bar is reported even if the list and toolbar
            // are also missing.
            val devicediscoveryProgressbar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.devicediscovery_progressbar)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.devicediscovery_progressbar)}")
            val devicediscoveryRecyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.devicediscovery_recyclerview)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.devicediscovery_recyclerview)}")
            val devicediscoveryToolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.devicediscovery_toolbar)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.devicediscovery_toolbar)}")

            // Throws ClassCastException when the root of the inflated or passed view is not a
            // ConstraintLayout.
            return ActivityDevicediscoveryBinding(
                view as ConstraintLayout,
                devicediscoveryProgressbar,
                devicediscoveryRecyclerview,
                devicediscoveryToolbar
            )
        }
    }
}
