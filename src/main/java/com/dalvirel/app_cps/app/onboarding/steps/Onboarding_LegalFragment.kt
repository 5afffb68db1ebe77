/*
 * Shows the legal terms step of onboarding and keeps its next button disabled until the whole text
 * has been seen. A scroll listener fades out the scroll hint and enables the button once the
 * scroll view reaches its bottom. A pre-draw check enables the button at once when the text fits
 * without scrolling. If the terms were already accepted, the fragment calls proceed() straight
 * away.
 */
package com.dalvirel.app_cps.app.onboarding.steps

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.doOnPreDraw
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingStep
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.FragmentOnboardingLegalBinding
import viewbinding.ViewBindingDelegate
import org.koin.android.ext.android.inject

class Onboarding_LegalFragment : BaseFragment(R.layout.fragment_onboarding_legal), OnboardingStep {

    private val binding by ViewBindingDelegate(FragmentOnboardingLegalBinding::class.java, this)
    private val prefs by inject<AppPreferences>()
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val view = binding.onboardingTermsScrollview.getChildAt(0)
        // diff is how far the content's bottom lies below the visible bottom edge; for example,
        // child bottom 1200, height 800 and scrollY 400 give 0, meaning the end is reached.
        val diff = view.bottom - (binding.onboardingTermsScrollview.height + binding.onboardingTermsScrollview.scrollY)
        if (diff == 0 ) {
            binding.onboardingTermsScrollHint.animate()
                .alpha(0f)
                .withEndAction { binding.onboardingTermsScrollHint.visibility = View.INVISIBLE }
                .start()
            binding.onboardingNextButton.isEnabled = true
        }
    }
    private val scrollLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val measuredDiff = binding.onboardingTermsScrollview.measuredHeight - binding.onboardingTermsScrollview.getChildAt(0).height
        if(measuredDiff >= 0) {
            binding.onboardingTermsScrollHint.visibility = View.GONE
            binding.onboardingNextButton.isEnabled = true
        }
    }

    override fun onDestroyView() {
        // Unregistered here so the listener added in onViewCreated stops firing once the view is
        // torn down.
        binding.onboardingTermsScrollview.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(prefs.get<Boolean>(AppPrefKey.TermsAccepted.key) == true) proceed()

        binding.onboardingNextButton.setOnClickListener {proceed()}
        binding.onboardingTermsScrollview.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

        // Runs after layout, when both heights are known; a difference of zero or more means the
        // text fits and can never be scrolled.
        binding.onboardingTermsScrollview.doOnPreDraw {
            val measuredDiff = binding.onboardingTermsScrollview.measuredHeight - binding.onboardingTermsScrollview.getChildAt(0).height
            if(measuredDiff >= 0) {
                binding.onboardingTermsScrollHint.visibility = View.GONE
                binding.onboardingNextButton.isEnabled = true
            }
        }

        (activity as OnboardingActivity).setOnboardingProgress(25)
    }

    override fun proceed() {
    }

}
