/*
 * Shows one onboarding step whose text and behavior are chosen by the id string of the
 * BaseOnboardingStepParcel passed as its navigation argument. onViewCreated fills the title and
 * body, reports a progress value to the hosting OnboardingActivity and, for the "connection" and
 * "check_firmware" ids, shows a skip button to self-assessment. The next button calls proceed,
 * which moves forward by id: permissions to connection, connection to the after-connection step,
 * firmware check to an update or to self-assessment, and the final screen ends onboarding.
 * onActivityResult continues the flow when the precondition screen or the firmware update returns.
 * Every step casts activity to OnboardingActivity, so the fragment must be hosted there.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.dalvirel.app_cps.app.preconditions.PreconditionChecker
import viewbinding.ViewBindingDelegate

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.onboarding.BaseOnboardingStepParcel
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingStep
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.FragmentOnboardingBaseTitleTextBinding
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.lib_ui.DfuActivity
import com.dalvirel.lib_ui.extensions.asHtml
import com.dalvirel.lib_ui.extensions.isProbablyAnEmulator

import org.koin.android.ext.android.inject

class Onboarding_BaseTitleTextFragment : BaseFragment(R.layout.fragment_onboarding_base_title_text),
    OnboardingStep {
    private val loginRepository: LoginRepository by inject()
    private val prefs: AppPreferences by inject()

    /**
     * Built by the navArgs delegate from the fragment's arguments on first access; reading it
     * throws if the parcel argument is missing or null.
     */
    private val args: Onboarding_BaseTitleTextFragmentArgs by navArgs()
    private val binding: FragmentOnboardingBaseTitleTextBinding by ViewBindingDelegate(FragmentOnboardingBaseTitleTextBinding::class.java, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both texts come from resource ids carried in the parcel; the body also goes through
        // asHtml before display.
        binding.onboardingStepTitle.text = getString(args.baseOnboardingParcel.titleResId)
        binding.onboardingStepBody.text = getString(args.baseOnboardingParcel.bodyResId).asHtml()
        binding.onboardingNextButton.setOnClickListener {
            proceed()
        }
        // Set progress for step
        val progress: Int = when (args.baseOnboardingParcel.id) {
            "permissions" -> 40
            "connection" -> {
                // Only the connection and firmware steps turn the skip button on here, and both
                // skip straight to self-assessment with the same forward navigation options as the
                // next button.
                binding.onboardingSkipButton.isVisible = true
                binding.onboardingSkipButton.setOnClickListener {
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionToSelfAssessment(),
                            getNavOptionsForward()
                        )
                }
                // The when yields the progress value: for example "connection" gives 50, and any
                // id not listed gives 0.
                50
            }

            "check_firmware" -> {
                binding.onboardingSkipButton.isVisible = true
                binding.onboardingSkipButton.setOnClickListener {
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionToSelfAssessment(),
                            getNavOptionsForward()
                        )
                }
                60
            }

            "final_screen" -> 100
            else -> 0
        }
        (activity as OnboardingActivity).setOnboardingProgress(progress)
    }


    /**
     * An id not listed in this when makes the next button do nothing.
     */
    override fun proceed() {
        when (args.baseOnboardingParcel.id) {
            "permissions" -> {
                val activity = this.activity as OnboardingActivity
                // The boolean from preconditionsHandleOnResume decides whether this click
                // navigates to the connection step.
                val allSatisfied = activity.preconditionsHandleOnResume(
                    activity,
                    true
                )
                if (!allSatisfied) {
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionSelfToSelf(BaseOnboardingStepParcel.forConnection()),
                            getNavOptionsForward()
                        )
                }
            }

            "connection" -> {
                (activity as OnboardingActivity).checkDalvirelConnected {
                    // Navigation runs only inside the callback given to checkDalvirelConnected, so
                    // it happens only if the activity invokes it.
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionSelfToSelf(BaseOnboardingStepParcel.forAfterConnection()),
                            getNavOptionsForward()
                        )
                }
            }

            "check_firmware" -> {
                // Copying currentDevice into a local lets the null check smart-cast it for the
                // calls below; with no device the step goes straight to self-assessment.
                val currentDevice = this.currentDevice
                if (currentDevice == null) {
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionToSelfAssessment(),
                            getNavOptionsForward()
                        )
                } else if (!DfuActivity.firmwareIsUpToDate(currentDevice)) {
                    // cpService may be null, in which case nothing is disconnected before the
                    // update starts.
                    cpService?.disconnect()
                    // When isProbablyAnEmulator reports true, "dummy" is passed as the environment
                    // instead of "release".
                    val environment = if (isProbablyAnEmulator()) "dummy" else "release"
                    // Started with REQUEST_CODE_FIRMWARE_UPGRADE, the code onActivityResult
                    // matches to move on to self-assessment.
                    DfuActivity.startFirmwareUpdate(
                        device = currentDevice,
                        environment = environment,
                        activity = requireActivity(),
                        requestCode = REQUEST_CODE_FIRMWARE_UPGRADE
                    )
                } else findNavController()
                    .navigate(
                        Onboarding_BaseTitleTextFragmentDirections.actionToSelfAssessment(),
                        getNavOptionsForward()
                    )
            }

            "final_screen" -> {
                (activity as OnboardingActivity).finishOnboarding()
            }
        }
    }


    /**
     * resultCode and data are not read for either handled code, so both branches act the same on
     * success and on cancel; other codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PreconditionChecker.REQUEST_CODE -> {
                (activity as OnboardingActivity).apply {
                    preconditionsHandleOnPause(this)
                    // Only when every precondition is satisfied does the flow move to the
                    // connection step; otherwise the user stays on this screen.
                    if (this.allPreconditionsSatisfied(this)) {
                        // Navigation is posted 100 ms later on the current thread's looper;
                        // myLooper()!! throws if this runs on a thread without one.
                        android.os.Handler(android.os.Looper.myLooper()!!).postDelayed({
                            this@Onboarding_BaseTitleTextFragment.findNavController()
                                .navigate(
                                    Onboarding_BaseTitleTextFragmentDirections.actionSelfToSelf(
                                        BaseOnboardingStepParcel.forConnection()
                                    ),
                                    getNavOptionsForward()
                                )
                        }, 100)
                    }
                }
            }
            // After a firmware update returns, the step always goes on to self-assessment 100 ms
            // later, whatever the outcome.
            REQUEST_CODE_FIRMWARE_UPGRADE -> {
                android.os.Handler(android.os.Looper.myLooper()!!).postDelayed({
                    findNavController()
                        .navigate(
                            Onboarding_BaseTitleTextFragmentDirections.actionToSelfAssessment(),
                            getNavOptionsForward()
                        )

                }, 100)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    companion object {
        const val REQUEST_CODE_PERMISSIONS = 1234
        /**
         * Passed to DfuActivity.startFirmwareUpdate and matched in onActivityResult.
         */
        const val REQUEST_CODE_FIRMWARE_UPGRADE = 1235
    }
}
