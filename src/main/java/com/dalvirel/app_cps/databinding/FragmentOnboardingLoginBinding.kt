/*
 * Binds the twelve child views of the onboarding login layout: two guidelines, the email and
 * password input layouts with their edit texts, the form containers, error text, progress bar, and
 * login and reset buttons. inflate produces the view tree and forwards its root to bind. bind
 * resolves each ID in constructor order and aborts through missingId at the first absent view.
 * That all-or-nothing check means code holding a binding can use each field without null checks.
 * getRoot returns the root, which must be a ConstraintLayout.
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
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The private constructor makes bind the only factory. Edit texts and their TextInputLayout
 * wrappers are kept as separate fields, so text can be read from one and error or hint state set
 * on the other.
 */
class FragmentOnboardingLoginBinding private constructor(
    private val rootView: ConstraintLayout,
    val guideline3: Guideline,
    val guideline4: Guideline,
    val loginButton: MaterialButton,
    val loginEmailLoginForm: LinearLayout,
    val loginEmailText: TextInputEditText,
    val loginEmailTil: TextInputLayout,
    val loginErrorText: TextView,
    val loginFormContainer: ScrollView,
    val loginPasswordText: TextInputEditText,
    val loginPasswordTil: TextInputLayout,
    val loginProgress: ProgressBar,
    val loginResetPasswordButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingLoginBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingLoginBinding {
            // Inflates without attaching and adds the root to the parent only on request. A true
            // attachToParent with a null parent throws NullPointerException at the assertion.
            val root = inflater.inflate(R.layout.fragment_onboarding_login, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentOnboardingLoginBinding {
            // The guidelines are required like any other view. Because the checks run in field
            // order, a layout missing both guideline3 and login_button reports guideline3.
            val guideline3: Guideline? = ViewBindings.findChildViewById(rootView, R.id.guideline3)
            if (guideline3 == null) {
                return missingId(rootView, R.id.guideline3)
            }
            val guideline4: Guideline? = ViewBindings.findChildViewById(rootView, R.id.guideline4)
            if (guideline4 == null) {
                return missingId(rootView, R.id.guideline4)
            }
            val loginButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.login_button)
            if (loginButton == null) {
                return missingId(rootView, R.id.login_button)
            }
            val loginEmailLoginForm: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.login_email_login_form)
            if (loginEmailLoginForm == null) {
                return missingId(rootView, R.id.login_email_login_form)
            }
            val loginEmailText: TextInputEditText? = ViewBindings.findChildViewById(rootView, R.id.login_email_text)
            if (loginEmailText == null) {
                return missingId(rootView, R.id.login_email_text)
            }
            val loginEmailTil: TextInputLayout? = ViewBindings.findChildViewById(rootView, R.id.login_email_til)
            if (loginEmailTil == null) {
                return missingId(rootView, R.id.login_email_til)
            }
            val loginErrorText: TextView? = ViewBindings.findChildViewById(rootView, R.id.login_error_text)
            if (loginErrorText == null) {
                return missingId(rootView, R.id.login_error_text)
            }
            val loginFormContainer: ScrollView? = ViewBindings.findChildViewById(rootView, R.id.login_form_container)
            if (loginFormContainer == null) {
                return missingId(rootView, R.id.login_form_container)
            }
            val loginPasswordText: TextInputEditText? = ViewBindings.findChildViewById(rootView, R.id.login_password_text)
            if (loginPasswordText == null) {
                return missingId(rootView, R.id.login_password_text)
            }
            val loginPasswordTil: TextInputLayout? = ViewBindings.findChildViewById(rootView, R.id.login_password_til)
            if (loginPasswordTil == null) {
                return missingId(rootView, R.id.login_password_til)
            }
            val loginProgress: ProgressBar? = ViewBindings.findChildViewById(rootView, R.id.login_progress)
            if (loginProgress == null) {
                return missingId(rootView, R.id.login_progress)
            }
            val loginResetPasswordButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.login_reset_password_button)
            if (loginResetPasswordButton == null) {
                return missingId(rootView, R.id.login_reset_password_button)
            }
            // Reached only after all twelve lookups succeed. The final ConstraintLayout cast
            // throws ClassCastException if the layout's root element is of another type.
            return FragmentOnboardingLoginBinding(
                rootView as ConstraintLayout, guideline3, guideline4,
                loginButton, loginEmailLoginForm, loginEmailText,
                loginEmailTil, loginErrorText, loginFormContainer, loginPasswordText,
                loginPasswordTil, loginProgress, loginResetPasswordButton
            )
        }

        // Fails with the resource name of the view that could not be found.
        private fun missingId(rootView: View, id: Int): Nothing {
            // getResourceName expects a valid ID and gives its full name, so the message shows
            // which login view was missing.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
