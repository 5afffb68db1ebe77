/*
 * Binds the onboarding welcome layout into typed fields for its button area, the login and sign-in
 * buttons, the no-account label, and a step title and body. inflate builds
 * R.layout.fragment_onboarding_welcome, optionally attaches it, and passes the root to bind. bind
 * looks up six IDs one after another and builds the binding only when all are found. Any missing
 * ID throws with its resource name, and a root that is not a ConstraintLayout fails the final
 * cast.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.HtmlTextView
import com.google.android.material.button.MaterialButton

/**
 * The constructor is private, so instances come only from bind and carry six non-null child
 * references plus the root.
 */
class FragmentOnboardingWelcomeBinding private constructor(
    private val rootView: ConstraintLayout,
    val onboardingWelcomeButtonArea: LinearLayout,
    val onboardingWelcomeLoginButton: MaterialButton,
    val onboardingWelcomeNoAccountLabel: TextView,
    val onboardingWelcomeSigninButton: MaterialButton,
    val onboardingWelcomeStepBody: HtmlTextView,
    val onboardingWelcomeStepTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The single-argument form passes a null parent, which yields a detached root without
         * parent-derived layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingWelcomeBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): FragmentOnboardingWelcomeBinding {
            // Attach is always false here so root is the layout's own top view. Attaching happens
            // afterwards, and parent must then be non-null or the !! throws.
            val root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Lookups follow ID-name order, and the first missing one stops the chain, so only its
         * name is reported.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingWelcomeBinding {
            val view = ViewBindings.findChildViewById<LinearLayout>(
                rootView,
                R.id.onboarding_welcome_button_area,
            )
            if (view == null) {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(R.id.onboarding_welcome_button_area),
                    ),
                )
            } else {
                // The login and sign-in buttons are both MaterialButton lookups distinguished only
                // by ID. Swapping the IDs in the layout binds each field to the other button
                // without any error.
                val view2 = ViewBindings.findChildViewById<MaterialButton>(
                    rootView,
                    R.id.onboarding_welcome_login_button,
                )
                if (view2 == null) {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(R.id.onboarding_welcome_login_button)
                        )
                    )
                } else {
                    val view3 = ViewBindings.findChildViewById<TextView>(
                        rootView,
                        R.id.onboarding_welcome_no_account_label,
                    )
                    if (view3 == null) {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                rootView.resources.getResourceName(R.id.onboarding_welcome_no_account_label)
                            )
                        )
                    } else {
                        val view4 = ViewBindings.findChildViewById<MaterialButton>(
                            rootView,
                            R.id.onboarding_welcome_signin_button,
                        )
                        if (view4 == null) {
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    rootView.resources.getResourceName(R.id.onboarding_welcome_signin_button)
                                )
                            )
                        } else {
                            // The step body must be the app's HtmlTextView, while the step title
                            // looked up next is a plain TextView. A view of another class under
                            // either ID fails at the assignment with a cast error.
                            val view5 = ViewBindings.findChildViewById<HtmlTextView>(
                                rootView,
                                R.id.onboarding_welcome_step_body,
                            )
                            if (view5 == null) {
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        rootView.resources.getResourceName(R.id.onboarding_welcome_step_body)
                                    )
                                )
                            } else {
                                val view6 = ViewBindings.findChildViewById<TextView>(
                                    rootView,
                                    R.id.onboarding_welcome_step_title,
                                )
                                if (view6 == null) {
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            rootView.resources.getResourceName(R.id.onboarding_welcome_step_title)
                                        )
                                    )
                                } else {
                                    // The root cast is the last check and runs after all six
                                    // children were found.
                                    return FragmentOnboardingWelcomeBinding(
                                        rootView as ConstraintLayout,
                                        view,
                                        view2,
                                        view3,
                                        view4,
                                        view5,
                                        view6,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
