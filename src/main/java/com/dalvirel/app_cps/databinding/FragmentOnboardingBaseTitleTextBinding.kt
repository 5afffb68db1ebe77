/*
 * Binds the four views of the onboarding title-and-text layout: a title, a body shown in
 * HtmlTextView, and next and skip buttons. inflate builds the layout and passes its root to bind.
 * bind resolves each child by ID and throws NullPointerException, naming the resource, as soon as
 * one is absent. An instance therefore exists only when all four views were found and the root is
 * a ConstraintLayout.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.HtmlTextView
import com.google.android.material.button.MaterialButton

/**
 * Created only through bind, because the constructor is private. The fields are plain references
 * into the inflated tree and are never reassigned.
 */
class FragmentOnboardingBaseTitleTextBinding private constructor(
    private val rootView: ConstraintLayout,
    val onboardingNextButton: MaterialButton,
    val onboardingSkipButton: MaterialButton,
    val onboardingStepBody: HtmlTextView,
    val onboardingStepTitle: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingBaseTitleTextBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingBaseTitleTextBinding {
            // The root is inflated unattached, with the parent used only for layout parameters. It
            // is added to the parent afterwards when attachToParent is true, and a null parent in
            // that case fails on the assertion.
            val root = inflater.inflate(R.layout.fragment_onboarding_base_title_text, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingBaseTitleTextBinding {
            val onboardingNextButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.onboarding_next_button)
            if (onboardingNextButton == null) {
                return missingId(rootView, R.id.onboarding_next_button)
            }
            val onboardingSkipButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.onboarding_skip_button)
            if (onboardingSkipButton == null) {
                return missingId(rootView, R.id.onboarding_skip_button)
            }
            val onboardingStepBody: HtmlTextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_step_body)
            if (onboardingStepBody == null) {
                return missingId(rootView, R.id.onboarding_step_body)
            }
            val onboardingStepTitle: TextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_step_title)
            if (onboardingStepTitle == null) {
                return missingId(rootView, R.id.onboarding_step_title)
            }
            // The ConstraintLayout cast runs last, so a missing child is reported before a wrong
            // root type would raise ClassCastException.
            return FragmentOnboardingBaseTitleTextBinding(
                rootView as ConstraintLayout, onboardingNextButton, onboardingSkipButton,
                onboardingStepBody, onboardingStepTitle
            )
        }

        // Fails with the resource name of the view that could not be found.
        private fun missingId(rootView: View, id: Int): Nothing {
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
