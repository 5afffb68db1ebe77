/*
 * Gives typed access to the views of the activity_cpr_result layout: a banner container and a
 * toolbar. Both inflate overloads end in bind. bind looks up each view by id and throws a
 * NullPointerException naming the first id it cannot find. It builds an instance only after every
 * lookup has succeeded.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * The constructor is private, so instances come only from bind, and every field holds a view that
 * was found.
 */
class ActivityCprResultBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val bannerView: BannerViewBinding,
    @JvmField val cprResultToolbarContainer: MaterialToolbar
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCprResultBinding {
            // A null parent means the root gets no layout parameters from a parent and is added to
            // nothing.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCprResultBinding {
            // The parent is passed only so the root gets layout parameters sized for it. Attaching
            // is always left to the next step, so a caller's true never reaches the inflater.
            val root = inflater.inflate(R.layout.activity_cpr_result, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityCprResultBinding {
            // Lookups stop at the first failure. If banner_view and the toolbar are both missing,
            // the message names only banner_view.
            val bannerViewView = ViewBindings.findChildViewById<View>(view, R.id.banner_view)
            if (bannerViewView == null) {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.banner_view)}")
            }
            val bannerView = BannerViewBinding.bind(bannerViewView)

            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.cpr_result_toolbar_container)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cpr_result_toolbar_container)}")

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return ActivityCprResultBinding(
                view as ConstraintLayout,
                bannerView,
                toolbar
            )
        }
    }
}
