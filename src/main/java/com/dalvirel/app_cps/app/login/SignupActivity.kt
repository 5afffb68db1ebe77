/*
 * Runs the signup screen. It prefills the form from an optional incoming Request, validates the
 * fields locally when the signup button is pressed, and only then passes trimmed values to
 * SignupViewModel.trySignup. It observes the view model's signup LiveData to swap between the
 * progress view, the form and the result container. It turns server errors into field highlights
 * plus a message under the form. The go-to-login button instead ends the activity and hands the
 * current email and password back as a Result.
 */
package com.dalvirel.app_cps.app.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.view.isVisible
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.FieldValidation
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.legal.LegalActivity
import com.dalvirel.app_cps.databinding.FragmentOnboardingSignupBinding
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.presentation.SignupViewModel
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.util.Resource
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.ViewBindingDelegate

class SignupActivity : BaseActivity(R.layout.fragment_onboarding_signup)  {

    override val customThemeOverlay = R.style.ThemeOverlayMain

    override val shouldCheckForOnBoarding = false
    override val shouldCheckForPreconditions = false
    override val shouldFinishAtLogout = false

    val vm: SignupViewModel by viewModel()

    /**
     * Input extra read under "intent_request"; either field may be null, and
     * writeString/readString carry nulls through, so an absent value stays absent after
     * unparcelling.
     */
    data class Request(
        val email: String? = null,
        val password: String? = null,
    ) : Parcelable {
        // The write order (email, then password) must match the read order in createFromParcel, or
        // the two values come back swapped.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
            parcel.writeString(password)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
        // when rebuilding the object.
        companion object CREATOR : Parcelable.Creator<Request> {
            override fun createFromParcel(parcel: Parcel): Request {
                return Request(
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Request?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Lazy, so the extra is read on first use in onCreate; it is null when the activity was
     * started without an "intent_request" extra.
     */
    val request by lazy {
        intent?.getParcelableExtra<Request>("intent_request")
    }

    /**
     * Returned to the caller under "intent_result" by the go-to-login button; it is parcelled in
     * the same email-then-password order as Request.
     */
    data class Result(
        val email: String? = null,
        val password: String? = null,
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
            parcel.writeString(password)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    private val binding by ViewBindingDelegate(FragmentOnboardingSignupBinding::class.java)

    /**
     * Handles three states and ignores any other Resource value. Loading is matched by equality,
     * while Success and Error are matched by type. The success text uses the email currently in
     * the field, trimmed, not data from the resource.
     */
    private fun onSignupResourceChanged(resource: Resource<*>) {
        if (resource == Resource.Loading) {
            Log.d("Acme", "SignupActivity::vm.signup.observe - $resource")
            binding.signupProgress.isVisible = true
            binding.signupFormContainer.isVisible = false
        } else if (resource is Resource.Success<*>) {
            Log.d("Acme", "SignupActivity::vm.signup.observe - $resource")
            binding.signupResponseSuccessText.text = getString(
                R.string.signup_response_success,
                binding.signupEmailText.text.toString().trim())
            binding.signupProgress.isVisible = false
            binding.resultContainer.isVisible = true
        } else if (resource is Resource.Error) {
            val observeMessage = "SignupActivity::vm.signup.observe - $resource - ${resource.error.message}"
            Log.d("Acme", observeMessage)
            // The crash log is skipped under unit tests; logcat output is kept.
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/Acme: " + observeMessage)
            }
            val errorMessage = "SignupActivity error - ${resource.error}"
            Log.d("Acme", errorMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/Acme: " + errorMessage)
            }

            binding.signupProgress.isVisible = false
            binding.signupFormContainer.isVisible = true

            // Only these five AppError kinds carry an apiErrorResponse here; any other error
            // yields null and ends in the generic message.
            val apiError = when (val error = resource.error) {
                is AppError.Generic -> error.apiErrorResponse
                is AppError.NotLoggedIn -> error.apiErrorResponse
                is AppError.BadCredentials -> error.apiErrorResponse
                is AppError.InvalidCredentials -> error.apiErrorResponse
                is AppError.NotFound -> error.apiErrorResponse
                else -> null
            }
            // Only the first errorData entry is inspected. For example, schemaPath
            // "#/properties/email/isInUse" marks the email field and shows the in-use text. A null
            // apiError, empty errorData or an unknown path marks no field and shows the generic
            // message.
            if (apiError?.errorData?.getOrNull(0)?.schemaPath == "#/properties/password/minLength") {
                displayApiErrorMessage(
                    binding.signupPasswordTil,
                    getString(R.string.signup_server_error_password_minlength),
                )
            } else if (apiError?.errorData?.getOrNull(0)?.schemaPath == "#/properties/email/format") {
                displayApiErrorMessage(
                    binding.signupEmailTil,
                    getString(R.string.signup_server_error_format_email),
                )
            } else if (apiError?.errorData?.getOrNull(0)?.schemaPath == "#/properties/email/isInUse") {
                displayApiErrorMessage(
                    binding.signupEmailTil,
                    getString(R.string.signup_server_error_email_in_use),
                )
            } else {
                displayApiErrorMessage(
                    null,
                    getString(R.string.signup_server_error_generic),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("Acme", "SignupActivity::onCreate")

        // Only non-null request fields overwrite the form, so a Request with just an email leaves
        // the password empty.
        request?.let {
            it.email?.let { binding.signupEmailText.setText(it) }
            it.password?.let { binding.signupPasswordText.setText(it) }
        }

        // Observation is bound to this activity's lifecycle, so updates stop once it is destroyed.
        vm.signup.observe(this) { onSignupResourceChanged(it) }

        // Focusing a field clears its error, including the blank marker set by
        // displayApiErrorMessage.
        setOnFocusedListenerTo(binding.signupEmailTil)
        setOnFocusedListenerTo(binding.signupPasswordTil)
        setOnFocusedListenerTo(binding.signupPasswordConfirmTil)
        binding.signupErrorText.isVisible = false

        binding.legalButton.setOnClickListener {
            startActivity(Intent(this, LegalActivity::class.java))
        }

        // trySignup runs only if validate accepts both fields. Because validatePassword rejects a
        // password with leading or trailing spaces, the trim on the password never changes an
        // accepted value.
        binding.signupButton.setOnClickListener {
            validate {
                vm.trySignup(
                    SignupInfo(
                        email = binding.signupEmailText.text.toString().trim(),
                        password = binding.signupPasswordText.text.toString().trim()))
            }
        }

        // Unlike signup, these values are not trimmed. Blank text becomes null, so the caller can
        // tell an empty field from a filled one.
        binding.signupGoToLogin.setOnClickListener {
            val resultIntent = Intent()
            val email = binding.signupEmailText.text.toString()
            val password = binding.signupPasswordText.text.toString()
            resultIntent.putExtra("intent_result", Result(
                email = if (email.isBlank()) null else email,
                password = if (password.isBlank()) null else password))
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * With a null layout, only the text under the form is shown and no field is marked.
     */
    private fun displayApiErrorMessage(til: TextInputLayout?, error: String) {
        // A blank error only marks the field; the message itself is shown below the form
        til?.let { it.error = " " }
        binding.signupErrorText.isVisible = true
        binding.signupErrorText.text = error
    }

    /**
     * Clears earlier errors and the message below the form first, so each press shows only the
     * current problems.
     */
    private fun validate(
        onValid: () -> Unit
    ) {
        resetTextInputLayout(binding.signupEmailTil)
        resetTextInputLayout(binding.signupPasswordTil)
        resetTextInputLayout(binding.signupPasswordConfirmTil)
        binding.signupErrorText.isVisible = false

        val emailIsValid = validateEmail(binding.signupEmailTil)
        val passwordIsValid = validatePassword(binding.signupPasswordTil, binding.signupPasswordConfirmTil)

        // The infix and does not short-circuit, and both validators have already run above, so
        // email and password errors appear together in one pass.
        if (emailIsValid and passwordIsValid) {
            onValid()
        }
    }

    private fun resetTextInputLayout(til: TextInputLayout) {
        til.error = null
        til.clearFocus()
    }

    /**
     * The listener replaces any focus listener already on the edit text, and it acts only when the
     * field gains focus.
     */
    private fun setOnFocusedListenerTo(textInputLayout: TextInputLayout) {
        textInputLayout.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                textInputLayout.error = null
            }
        }
    }

    /**
     * The field's error is set when the email fails FieldValidation.REGEX_EMAIL and is left as is
     * when it matches.
     */
    private fun validateEmail(emailTIL: TextInputLayout): Boolean {
        val email = emailTIL.editText?.text.toString()
        return if (!FieldValidation.REGEX_EMAIL.matches(email)) {
            emailTIL.error = getString(R.string.signup_error_format_email)
            false
        } else {
            true
        }
    }

    /**
     * Checks run in order and stop at the first failure. Empty gives one error; leading or
     * trailing whitespace gives another (e.g. " abcdefgh" has length 9 but trims to 8); fewer than
     * 8 characters gives the length error. The confirm field is looked at only after the main
     * password passes.
     */
    private fun validatePassword(passwordBasisTIL: TextInputLayout,
                                 passwordConfirmTIL: TextInputLayout): Boolean {
        var isValid = false
        val passwordBasis = passwordBasisTIL.editText?.text.toString()
        val len = passwordBasis.length

        if (len == 0) {
            passwordBasisTIL.error = getString(R.string.signup_error_empty_basis_password)
        } else if (len != passwordBasis.trim().length) {
            passwordBasisTIL.error = getString(R.string.signup_error_format_basis_password)
        } else if (len < 8) {
            passwordBasisTIL.error = getString(R.string.signup_error_basis_password_minlength)
        } else {
            val passwordConfirm = passwordConfirmTIL.editText?.text.toString()
            if (passwordConfirm.isEmpty()) {
                passwordConfirmTIL.error = getString(R.string.signup_error_empty_confirm_password)
            } else {
                // On a mismatch the confirm field is emptied, so the user must retype it, and its
                // error is shown.
                if (passwordConfirm != passwordBasis) {
                    passwordConfirmTIL.editText?.text?.clear()
                    passwordConfirmTIL.error = getString(R.string.signup_error_match_basis_and_confirm)
                } else {
                    isValid = true
                }
            }
        }
        return isValid
    }
}
