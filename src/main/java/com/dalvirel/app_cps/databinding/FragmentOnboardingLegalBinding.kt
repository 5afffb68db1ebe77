/*
 * Binds the legal onboarding step: a title, a scroll view with a hint text, and a next button.
 * inflate creates the layout and then delegates to bind. bind looks the four children up by ID in
 * order and throws at the first one missing, with its resource name. Unlike the other onboarding
 * bindings, this root is a LinearLayout, and getRoot returns it as that type.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.button.MaterialButton

/**
 * The private constructor limits creation to bind. rootView is typed LinearLayout, so callers of
 * getRoot get LinearLayout methods without casting.
 */
class FragmentOnboardingLegalBinding private constructor(
    private val rootView: LinearLayout,
    val onboardingNextButton: MaterialButton,
    val onboardingStepTitle: TextView,
    val onboardingTermsScrollHint: TextView,
    val onboardingTermsScrollview: ScrollView,
) : ViewBinding {

    override fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingLegalBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingLegalBinding {
            // The parent only supplies layout parameters during inflation. Attaching happens by
            // hand, and only when attachToParent is true, which needs a non-null parent.
            val root = inflater.inflate(R.layout.fragment_onboarding_legal, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingLegalBinding {
            val onboardingNextButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.onboarding_next_button)
            if (onboardingNextButton == null) {
                return missingId(rootView, R.id.onboarding_next_button)
            }
            val onboardingStepTitle: TextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_step_title)
            if (onboardingStepTitle == null) {
                return missingId(rootView, R.id.onboarding_step_title)
            }
            val onboardingTermsScrollHint: TextView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_terms_scroll_hint)
            if (onboardingTermsScrollHint == null) {
                return missingId(rootView, R.id.onboarding_terms_scroll_hint)
            }
            val onboardingTermsScrollview: ScrollView? = ViewBindings.findChildViewById(rootView, R.id.onboarding_terms_scrollview)
            if (onboardingTermsScrollview == null) {
                return missingId(rootView, R.id.onboarding_terms_scrollview)
            }
            // This cast requires the layout's root element to be a LinearLayout. A
            // ConstraintLayout or any other root would throw ClassCastException here even though
            // all children were found.
            return FragmentOnboardingLegalBinding(
                rootView as LinearLayout, onboardingNextButton, onboardingStepTitle,
                onboardingTermsScrollHint, onboardingTermsScrollview
            )
        }

        // Fails with the resource name of the view that could not be found.
        private fun missingId(rootView: View, id: Int): Nothing {
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
