/*
 * Runs the first onboarding step, with login and sign-in buttons. Both buttons start LoginActivity
 * for a result under REQUEST_CODE_LOGIN, and the sign-in button adds a flag extra. When the result
 * is RESULT_OK, gotoNextStep saves the TermsAccepted preference as true. It then goes to the
 * connection step if OnboardingActivity reports that all preconditions are satisfied, and to the
 * permissions step otherwise. This step moves forward only through the login result.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import viewbinding.ViewBindingDelegate
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.login.LoginActivity
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingStep
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.FragmentOnboardingWelcomeBinding
import org.koin.android.ext.android.inject

class Onboarding_WelcomeFragment : BaseFragment(R.layout.fragment_onboarding_welcome), OnboardingStep {
    private val binding by ViewBindingDelegate(FragmentOnboardingWelcomeBinding::class.java, this)
    private val prefs: AppPreferences by inject()

    /**
     * This is empty, so calling proceed on this step does nothing. Only a successful login result
     * moves the user forward.
     */
    override fun proceed() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.onboardingWelcomeLoginButton.setOnClickListener {
            startActivityForResult(Intent(requireContext(), LoginActivity::class.java), REQUEST_CODE_LOGIN)
        }
        binding.onboardingWelcomeSigninButton.setOnClickListener {
            startActivityForResult(Intent(requireContext(), LoginActivity::class.java).apply { putExtra("BUNDLE_EXTRA_FORWARD_TO_SIGNIN", true) }, REQUEST_CODE_LOGIN)
        }

        (getActivity() as OnboardingActivity).setOnboardingProgress(10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled or failed login is ignored and the user stays on the welcome step.
            // Results for other request codes go to the superclass.
            REQUEST_CODE_LOGIN -> if (resultCode == Activity.RESULT_OK) gotoNextStep()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun gotoNextStep() {
        val activity = getActivity() as OnboardingActivity
        // This is written before the branch, so the terms count as accepted whichever step comes
        // next.
        prefs.set(AppPrefKey.TermsAccepted.key, true)

        if (activity.allPreconditionsSatisfied(activity)) {
            val action = Onboarding_WelcomeFragmentDirections.actionToConnection(BaseOnboardingStepParcel.forConnection())
            findNavController().navigate(action, getNavOptionsForward())
        } else {
            val action = Onboarding_WelcomeFragmentDirections.actionToPermissions(BaseOnboardingStepParcel.forPermissions())
            findNavController().navigate(action, getNavOptionsForward())
        }
    }

    companion object {
        /**
         * This value links a result in onActivityResult to a LoginActivity launch from this
         * fragment.
         */
        const val REQUEST_CODE_LOGIN = 1236
    }
}
