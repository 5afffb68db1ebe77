/*
 * Gives typed access to the views of the activity_cpr_session layout: the banner container, a
 * CprFeedbackView and the toolbar. The root layout is also exposed under a second name. Inflation
 * always passes through bind, which checks the three child ids in order and throws a
 * NullPointerException for the first one missing. The root's type is only checked by a cast.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.ui.feedback.CprFeedbackView
import com.google.android.material.appbar.MaterialToolbar

/**
 * rootView and cprSessionRootView always refer to one object. Anything done to the layout through
 * one field shows through the other.
 */
class ActivityCprSessionBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val bannerView: BannerViewBinding,
    @JvmField val cprSessionFeedbackView: CprFeedbackView,
    @JvmField val cprSessionRootView: ConstraintLayout,
    @JvmField val cprSessionToolbarContainer: MaterialToolbar
) : ViewBinding {

    /**
     * Returns the same instance that cprSessionRootView holds.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCprSessionBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCprSessionBinding {
            // attachToParent is not forwarded to the inflater; the parent only supplies layout
            // parameters here.
            val root = inflater.inflate(R.layout.activity_cpr_session, parent, false)
            if (attachToParent) {
                // When attachToParent is true, parent must not be null, or the !! throws after
                // inflation but before bind runs.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityCprSessionBinding {
            // The banner is checked first, so its id is the one reported when several views are
            // missing.
            val bannerViewView = ViewBindings.findChildViewById<View>(view, R.id.banner_view)
            if (bannerViewView == null) {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.banner_view)}")
            }
            val bannerView = BannerViewBinding.bind(bannerViewView)

            // The feedback view must exist with this id even if a screen never uses it; without
            // it, bind fails for the whole layout.
            val feedbackView = ViewBindings.findChildViewById<CprFeedbackView>(view, R.id.cpr_session_feedback_view)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_feedback_view)}")

            // The root layout doubles as the session root view
            val rootLayout = view as ConstraintLayout

            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.cpr_session_toolbar_container)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_session_toolbar_container)}")

            // rootLayout is passed twice, once for each of the two constructor parameters that
            // name the root.
            return ActivityCprSessionBinding(
                rootLayout,
                bannerView,
                feedbackView,
                rootLayout,
                toolbar
            )
        }
    }
}
