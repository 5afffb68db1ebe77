/*
 * Gives typed access to the activity_emergency layout: a banner container, four Guidelines, an
 * ImageView and a LinearLayout whose ids start with cpr_session_pip, and a toolbar. Both inflate
 * overloads lead to bind. bind looks these up in a fixed order, banner first and toolbar last, and
 * throws a NullPointerException naming the first missing id. Only then does it cast the root to
 * ConstraintLayout and build the object. The four guidelines are exposed as fields but are not
 * read or moved anywhere in this code.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * The constructor is private, so every instance comes from bind with all eight child fields
 * non-null.
 */
class ActivityEmergencyBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val bannerView: BannerViewBinding,
    @JvmField val cprSessionBottomGuideline: Guideline,
    @JvmField val cprSessionEndGuideline: Guideline,
    @JvmField val cprSessionPipBackground: ImageView,
    @JvmField val cprSessionPipContent: LinearLayout,
    @JvmField val cprSessionStartGuideline: Guideline,
    @JvmField val cprSessionTopGuideline: Guideline,
    @JvmField val emergencyToolbarContainer: MaterialToolbar
) : ViewBinding {

    /**
     * Returns the root that bind cast; it is not one of the eight child fields.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEmergencyBinding {
            // Same as calling the three-argument form with no parent and no attaching.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityEmergencyBinding {
            // Attaching is never done by the inflater here; at most, the parent shapes the root's
            // layout parameters.
            val root = inflater.inflate(R.layout.activity_emergency, parent, false)
            if (attachToParent) {
                // Needs a non-null parent whenever attachToParent is true; otherwise the !! throws
                // before bind runs.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityEmergencyBinding {
            // The banner container is found as a plain View and then handed to
            // BannerViewBinding.bind. Anything that call throws passes straight out of this
            // method.
            val bannerViewView = ViewBindings.findChildViewById<View>(view, R.id.banner_view)
            if (bannerViewView == null) {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.banner_view)}")
            }
            val bannerView = BannerViewBinding.bind(bannerViewView)

            // The four guideline lookups follow in alphabetical order of id: bottom, end, start,
            // top. The pip background and content fall between end and start in that order.
            val cprSessionBottomGuideline = ViewBindings.findChildViewById<Guideline>(view, R.id.cpr_session_bottom_guideline)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_bottom_guideline)}")
            val cprSessionEndGuideline = ViewBindings.findChildViewById<Guideline>(view, R.id.cpr_session_end_guideline)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_end_guideline)}")
            // The pip background and pip content are separate required views. Losing either one
            // from the layout makes bind throw even if everything else is present.
            val cprSessionPipBackground = ViewBindings.findChildViewById<ImageView>(view, R.id.cpr_session_pip_background)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_pip_background)}")
            val cprSessionPipContent = ViewBindings.findChildViewById<LinearLayout>(view, R.id.cpr_session_pip_content)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_pip_content)}")
            val cprSessionStartGuideline = ViewBindings.findChildViewById<Guideline>(view, R.id.cpr_session_start_guideline)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_start_guideline)}")
            val cprSessionTopGuideline = ViewBindings.findChildViewById<Guideline>(view, R.id.cpr_session_top_guideline)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_top_guideline)}")
            // The toolbar is checked last, so its id is reported only when every earlier view was
            // found.
            val emergencyToolbarContainer = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.emergency_toolbar_container)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.emergency_toolbar_container)}")

            // Arguments follow the constructor's parameter order. The four Guideline arguments
            // share a type, so swapping any two would compile and silently mix up the fields.
            return ActivityEmergencyBinding(
                view as ConstraintLayout,
                bannerView,
                cprSessionBottomGuideline,
                cprSessionEndGuideline,
                cprSessionPipBackground,
                cprSessionPipContent,
                cprSessionStartGuideline,
                cprSessionTopGuideline,
                emergencyToolbarContainer
            )
        }
    }
}
