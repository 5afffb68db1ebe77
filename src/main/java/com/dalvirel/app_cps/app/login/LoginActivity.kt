/*
 * Runs the email and password login form. A button click validates both fields locally and passes
 * trimmed credentials to LoginViewModel.tryLogin. The observer on vm.login then drives the UI:
 * Loading swaps the form for a progress view, Success returns RESULT_OK and finishes, and Error
 * restores the form and maps each AppError type to a field marker and footer text. When started
 * with BUNDLE_EXTRA_FORWARD_TO_SIGNIN, it opens SignupActivity for a result on first creation, and
 * a successful signup fills the form from the returned email and password.
 */
package com.dalvirel.app_cps.app.login

import viewbinding.ViewBindingDelegate
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.FieldValidation
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.databinding.FragmentOnboardingLoginBinding
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.presentation.LoginViewModel
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.util.Resource
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LoginActivity : BaseActivity(R.layout.fragment_onboarding_login) {

  private val binding by ViewBindingDelegate(FragmentOnboardingLoginBinding::class.java)
  override val customThemeOverlay: Int? = R.style.ThemeOverlayMain
  override val shouldCheckForOnBoarding = false
  override val shouldCheckForPreconditions = false
  override val shouldFinishAtLogout = false

  val vm: LoginViewModel by viewModel()

  @SuppressLint("SetTextI18n")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    Log.d("Dalvirel", "LoginActivity::onCreate")

    vm.login.observe(this) { resource ->
      when (resource) {
        is Resource.Success<*> -> {
          val logMessage = "LoginActivity::vm.login.observe - $resource"
          Log.d("Dalvirel", logMessage)
          if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/Dalvirel: " + logMessage)
          setResult(Activity.RESULT_OK)
          finish()
        }
        Resource.Loading -> {
          val logMessage = "LoginActivity::vm.login.observe - $resource"
          Log.d("Dalvirel", logMessage)
          if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/Dalvirel: " + logMessage)
          binding.loginProgress.visibility = View.VISIBLE
          binding.loginFormContainer.visibility = View.GONE
        }
        is Resource.Error -> {
          // Display API errors
          val message = resource.error.message
          val logMessage = "LoginActivity::vm.login.observe - $resource - $message"
          Log.d("Dalvirel", logMessage)
          if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("D/Dalvirel: " + logMessage)
          binding.loginProgress.visibility = View.GONE
          binding.loginFormContainer.visibility = View.VISIBLE

          Log.e("LoginActivity", resource.error.toString())

          // NoLoggedInUserFound only restores the form, with no message shown.
          when (resource.error) {
            is AppError.NoLoggedInUserFound -> { /* Ignore */}
            is AppError.BadCredentials -> {
              // Each call writes its message into the same footer text. The blank call for email
              // must come first so the password message overwrites it; the email field still gets
              // the blank error marker.
              displayApiErrorMessage(binding.loginEmailTil, "")
              displayApiErrorMessage(
                  binding.loginPasswordTil,
                  getString(R.string.login_server_error_wrong_credentials))
            }
            is AppError.InvalidCredentials -> {
              displayApiErrorMessage(binding.loginEmailTil, "")
              displayApiErrorMessage(
                  binding.loginPasswordTil,
                  getString(R.string.login_server_error_invalid_credentials))
            }
            is AppError.InvalidRole ->
                displayApiErrorMessage(
                    binding.loginEmailTil,
                    getString(R.string.login_server_error_invalid_role))
            else -> {
              // A null layout marks no field, so any other error appears only as footer text.
              displayApiErrorMessage(null, resource.error.localizedMessage)
            }
          }
        }
      }
    }

    binding.loginEmailTil.setOnFocusedListenerTo()
    binding.loginPasswordTil.setOnFocusedListenerTo()

    binding.loginButton.setOnClickListener {
      // The view model is called only when both validators pass.
      validate {
        vm.tryLogin(
            LoginInfo(
                binding.loginEmailText.text.toString().trim(),
                binding.loginPasswordText.text.toString().trim()))
      }
    }

    binding.loginResetPasswordButton.setOnClickListener {
      startActivity(Intent(this@LoginActivity, ResetPasswordActivity::class.java))
    }

    val shouldForwardToSignin = intent.getBooleanExtra(BUNDLE_EXTRA_FORWARD_TO_SIGNIN, false)
    // The check on savedInstanceState keeps a recreated activity, such as after rotation, from
    // opening signup a second time.
    if (shouldForwardToSignin && savedInstanceState == null) forwardToSignin()
  }

  private fun forwardToSignin() {
    Intent(this, SignupActivity::class.java).let {
      val username = binding.loginEmailText.text.toString()
      val password = binding.loginPasswordText.text.toString()

      // Blank fields are sent as null, so signup receives only values the user actually typed.
      SignupActivity.Request(
          email = username.ifBlank { null },
          password = password.ifBlank { null })
          .run { it.putExtra("intent_request", this) }

      // The signup outcome comes back in onActivityResult under REQUEST_CODE_REGISTRATION.
      this@LoginActivity.startActivityForResult(it, REQUEST_CODE_REGISTRATION)
    }
  }

  private fun validate(action: () -> Unit) {
    // Errors from the previous attempt are cleared first, so only the current input's problems
    // stay visible.
    binding.loginEmailTil.resetTextInputLayout()
    binding.loginPasswordTil.resetTextInputLayout()

    // The non-short-circuit "and" always runs both validators, so an invalid email and an empty
    // password get their errors at the same time.
    if (validateEmail(binding.loginEmailTil) and validatePassword(binding.loginPasswordTil)) action()
  }

  private fun validateEmail(emailTIL: TextInputLayout): Boolean {
    val email = emailTIL.editText?.text.toString().trim()
    return when {
      // The regex is matched against the trimmed email, so surrounding spaces never cause a format
      // error.
      !FieldValidation.REGEX_EMAIL.matches(email) -> {
        emailTIL.error = getString(R.string.login_error_format_email)
        false
      }
      else -> true
    }
  }

  private fun validatePassword(passwordTIL: TextInputLayout): Boolean {
    val password = passwordTIL.editText?.text.toString()
    var hasError = false

    when {
      // An empty password is checked first. Otherwise a password such as " abc" (length 4, trimmed
      // length 3) fails the whitespace rule. Inside also, hasError is set before the error text is
      // assigned.
      password.isEmpty() ->
          passwordTIL.error = getString(R.string.login_error_empty_password).also { hasError = true }
      // No starting or trailing whitespace
      password.length != password.trim().length ->
          passwordTIL.error = getString(R.string.login_error_format_password).also { hasError = true }
    }

    return !hasError
  }

  private fun displayApiErrorMessage(layout: TextInputLayout?, message: String) {
    // If layout is null, only the error text below the form is displayed
    layout?.error = " "

    // Always display the API error
    binding.loginErrorText.apply {
      visibility = View.VISIBLE
      text = message
    }
  }

  private fun TextInputLayout.setOnFocusedListenerTo() {
    // Erase the error as soon as the field gets the focus again
    editText?.onFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) error = null }
  }

  private fun TextInputLayout.resetTextInputLayout() {
    this.error = null
    this.clearFocus()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_CODE_REGISTRATION -> {
        when (resultCode) {
          Activity.RESULT_OK -> {
            val result: SignupActivity.Result? =
                data?.getParcelableExtra("intent_result")
            // If the result or one of its fields is null, that input keeps its current text.
            result?.email?.run { binding.loginEmailText.setText(this) }
            result?.password?.run { binding.loginPasswordText.setText(this) }
          }
          else -> {
            // Close this screen too when it was opened only to forward to signup
            val shouldForwardToSignin =
                intent.getBooleanExtra(BUNDLE_EXTRA_FORWARD_TO_SIGNIN, false)
            // Any non-OK result, including a cancel, closes this screen too, but only when the
            // screen was opened just to forward to signup.
            if (shouldForwardToSignin) finish()
          }
        }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  // -----------------------------------------------------------------------------
  // [Companion]
  // -----------------------------------------------------------------------------

  companion object {
    /**
     * Used to match the signup result in onActivityResult.
     */
    const val REQUEST_CODE_REGISTRATION = 1237
    const val BUNDLE_EXTRA_FORWARD_TO_SIGNIN = "BUNDLE_EXTRA_FORWARD_TO_SIGNIN"
  }
}
