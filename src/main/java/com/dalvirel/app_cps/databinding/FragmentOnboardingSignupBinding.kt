/*
 * Binds the views of the onboarding sign-up layout into one object with a typed field per view. A
 * fragment can then reach the email, password and confirm inputs, the sign-up and go-to-login
 * buttons, the progress bar and the result texts without looking each one up. Both inflate
 * overloads build the view tree from R.layout.fragment_onboarding_signup and pass its root to
 * bind. bind resolves all eighteen IDs in a fixed order and only then calls the private
 * constructor, so bind is the only way to get an instance and every field of a returned binding is
 * non-null. A missing view, or a root that is not a ConstraintLayout, makes bind throw instead of
 * returning a partial binding.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.ui.HtmlTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Holds the root plus one read-only reference per looked-up view. The fields are vals captured
 * once in bind, so if a view is later removed or replaced in the tree, the field still points at
 * the old view. rootView stays private and is exposed only through getRoot.
 */
class FragmentOnboardingSignupBinding private constructor(
    private val rootView: ConstraintLayout,
    val divider: View,
    val guideline3: Guideline,
    val guideline4: Guideline,
    val legalButton: HtmlTextView,
    val resultContainer: LinearLayout,
    val signupButton: MaterialButton,
    val signupEmailSignupForm: LinearLayout,
    val signupEmailText: TextInputEditText,
    val signupEmailTil: TextInputLayout,
    val signupErrorText: TextView,
    val signupFormContainer: ScrollView,
    val signupGoToLogin: MaterialButton,
    val signupPasswordConfirmText: TextInputEditText,
    val signupPasswordConfirmTil: TextInputLayout,
    val signupPasswordText: TextInputEditText,
    val signupPasswordTil: TextInputLayout,
    val signupProgress: ProgressBar,
    val signupResponseSuccessText: TextView,
) : ViewBinding {
    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
     * API on the root without a cast. It returns the same view object that bind received.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Passes a null parent, so the root gets no layout params from a container and stays
         * detached. The caller must add it to a hierarchy itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingSignupBinding =
            inflate(inflater, null, false)

        /**
         * Precondition: when attachToParent is true, parent must be non-null, otherwise the !!
         * below throws NullPointerException before any binding exists.
         */
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): FragmentOnboardingSignupBinding {
            // Passing parent with attach set to false lets the inflater build layout params from
            // the parent's type without attaching. Because attachment happens separately, root is
            // always the layout's own top view; an attaching inflate would return parent instead.
            val root = inflater.inflate(R.layout.fragment_onboarding_signup, parent, false)
            if (attachToParent) {
                // addView without an index puts the root after any children parent already has.
                // bind still receives root, not parent, so lookups stay inside this layout.
                parent!!.addView(root)
            }
            // If bind throws and attachToParent was true, the root has already been added to
            // parent and stays there.
            return bind(root)
        }

        /**
         * Looks views up by ID below rootView in alphabetical order of ID name, not screen order.
         * Each nested branch runs only when the previous lookup succeeded. The first missing ID
         * aborts the rest, so with both guideline3 and signup_button absent the message names only
         * guideline3. bind can also be used on a view inflated elsewhere, as long as it is a
         * ConstraintLayout containing all eighteen IDs.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingSignupBinding {
            // findChildViewById searches rootView's children and their descendants, not rootView
            // itself. The divider is requested as a plain View, so any view class is accepted
            // under this ID.
            val view = ViewBindings.findChildViewById<View>(rootView, R.id.divider)
            if (view == null) {
                // The message carries the full resource name of the ID, in the form
                // package:id/entry, so a crash log names the view the layout lacks.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(R.id.divider),
                    ),
                )
            } else {
                // Guideline is given as the type argument, so a view of another class under this
                // ID fails with a cast error at the assignment instead of producing the
                // missing-view message.
                val view2 = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline3)
                if (view2 == null) {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(R.id.guideline3)
                        )
                    )
                } else {
                    // guideline4 is checked separately from guideline3, so each must be present
                    // under its own ID even though they share a type.
                    val view3 = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline4)
                    if (view3 == null) {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                rootView.resources.getResourceName(R.id.guideline4)
                            )
                        )
                    } else {
                        // legal_button must be the app's HtmlTextView, because the legalButton
                        // field has that type. A plain TextView under that ID would not satisfy
                        // it.
                        val view4 = ViewBindings.findChildViewById<HtmlTextView>(rootView, R.id.legal_button)
                        if (view4 == null) {
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    rootView.resources.getResourceName(R.id.legal_button)
                                )
                            )
                        } else {
                            // Only the container itself is kept. The binding does not track its
                            // children, so views added to it later must be reached through
                            // resultContainer.
                            val view5 = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.result_container)
                            if (view5 == null) {
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        rootView.resources.getResourceName(R.id.result_container)
                                    )
                                )
                            } else {
                                // signup_button and signup_go_to_login are separate MaterialButton
                                // lookups told apart only by ID. Swapping their IDs in the layout
                                // would still bind without error but wire each field to the other
                                // button.
                                val view6 = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.signup_button)
                                if (view6 == null) {
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            rootView.resources.getResourceName(R.id.signup_button)
                                        )
                                    )
                                } else {
                                    // Every lookup walks from rootView, so where this form sits in
                                    // the tree, and whether the inputs below are nested inside it,
                                    // does not affect bind.
                                    val view7 = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.signup_email_signup_form)
                                    if (view7 == null) {
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                rootView.resources.getResourceName(R.id.signup_email_signup_form)
                                            )
                                        )
                                    } else {
                                        // signupEmailText and signupEmailTil come from two
                                        // distinct IDs, so both must exist. bind does not check
                                        // that one contains the other.
                                        val view8 = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.signup_email_text)
                                        if (view8 == null) {
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                    rootView.resources.getResourceName(R.id.signup_email_text)
                                                )
                                            )
                                        } else {
                                            val view9 = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.signup_email_til)
                                            if (view9 == null) {
                                                throw NullPointerException(
                                                    "Missing required view with ID: ".plus(
                                                        rootView.resources.getResourceName(R.id.signup_email_til)
                                                    )
                                                )
                                            } else {
                                                // The error text is required like every other view,
                                                // so a layout variant without this TextView cannot
                                                // be bound at all.
                                                val view10 = ViewBindings.findChildViewById<TextView>(rootView, R.id.signup_error_text)
                                                if (view10 == null) {
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            rootView.resources.getResourceName(R.id.signup_error_text)
                                                        )
                                                    )
                                                } else {
                                                    // The ScrollView is requested by exact type. A
                                                    // scroll container in the layout that does not
                                                    // extend ScrollView would fail the cast.
                                                    val view11 = ViewBindings.findChildViewById<ScrollView>(rootView, R.id.signup_form_container)
                                                    if (view11 == null) {
                                                        throw NullPointerException(
                                                            "Missing required view with ID: ".plus(
                                                                rootView.resources.getResourceName(R.id.signup_form_container)
                                                            )
                                                        )
                                                    } else {
                                                        val view12 = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.signup_go_to_login)
                                                        if (view12 == null) {
                                                            throw NullPointerException(
                                                                "Missing required view with ID: ".plus(
                                                                    rootView.resources.getResourceName(R.id.signup_go_to_login)
                                                                )
                                                            )
                                                        } else {
                                                            // The confirm-password pair is looked up before the
                                                            // password pair only because of alphabetical ID
                                                            // order. This affects which ID an error names when
                                                            // several are missing; the constructor receives them
                                                            // in the same sequence.
                                                            val view13 = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.signup_password_confirm_text)
                                                            if (view13 == null) {
                                                                throw NullPointerException(
                                                                    "Missing required view with ID: ".plus(
                                                                        rootView.resources.getResourceName(R.id.signup_password_confirm_text)
                                                                    )
                                                                )
                                                            } else {
                                                                val view14 = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.signup_password_confirm_til)
                                                                if (view14 == null) {
                                                                    throw NullPointerException(
                                                                        "Missing required view with ID: ".plus(
                                                                            rootView.resources.getResourceName(R.id.signup_password_confirm_til)
                                                                        )
                                                                    )
                                                                } else {
                                                                    val view15 = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.signup_password_text)
                                                                    if (view15 == null) {
                                                                        throw NullPointerException(
                                                                            "Missing required view with ID: ".plus(
                                                                                rootView.resources.getResourceName(R.id.signup_password_text)
                                                                            )
                                                                        )
                                                                    } else {
                                                                        val view16 = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.signup_password_til)
                                                                        if (view16 == null) {
                                                                            throw NullPointerException(
                                                                                "Missing required view with ID: ".plus(
                                                                                    rootView.resources.getResourceName(R.id.signup_password_til)
                                                                                )
                                                                            )
                                                                        } else {
                                                                            // A view marked gone or invisible is still found,
                                                                            // since lookup checks presence in the tree, not
                                                                            // visibility.
                                                                            val view17 = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.signup_progress)
                                                                            if (view17 == null) {
                                                                                throw NullPointerException(
                                                                                    "Missing required view with ID: ".plus(
                                                                                        rootView.resources.getResourceName(R.id.signup_progress)
                                                                                    )
                                                                                )
                                                                            } else {
                                                                                // This is the last lookup; reaching its else branch
                                                                                // means all eighteen views were found.
                                                                                val view18 = ViewBindings.findChildViewById<TextView>(rootView, R.id.signup_response_success_text)
                                                                                if (view18 == null) {
                                                                                    throw NullPointerException(
                                                                                        "Missing required view with ID: ".plus(
                                                                                            rootView.resources.getResourceName(R.id.signup_response_success_text)
                                                                                        )
                                                                                    )
                                                                                } else {
                                                                                    // The cast runs only after every child lookup
                                                                                    // succeeded, so a root of the wrong class throws
                                                                                    // ClassCastException even when all children exist.
                                                                                    // Arguments follow the constructor's parameter
                                                                                    // order, view through view18.
                                                                                    return FragmentOnboardingSignupBinding(
                                                                                        rootView as ConstraintLayout,
                                                                                        view,
                                                                                        view2,
                                                                                        view3,
                                                                                        view4,
                                                                                        view5,
                                                                                        view6,
                                                                                        view7,
                                                                                        view8,
                                                                                        view9,
                                                                                        view10,
                                                                                        view11,
                                                                                        view12,
                                                                                        view13,
                                                                                        view14,
                                                                                        view15,
                                                                                        view16,
                                                                                        view17,
                                                                                        view18,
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
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
