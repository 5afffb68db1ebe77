package com.dalvirel.app_cps.app.onboarding.steps;

import android.widget.CompoundButton;

/**
 * One listener class serves two checkboxes, and kind picks which fragment handler receives the
 * change.
 */
public final class OnboardingSelfAssessmentCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Onboarding_SelfAssessmentFragment fragment;

    public OnboardingSelfAssessmentCheckedListener(
            Onboarding_SelfAssessmentFragment onboarding_SelfAssessmentFragment, int i) {
        this.kind = i;
        this.fragment = onboarding_SelfAssessmentFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        Onboarding_SelfAssessmentFragment onboarding_SelfAssessmentFragment = this.fragment;
        // Only kind 0 reaches the more-than-two-years handler. Every other value, not just 1, goes
        // to the ventilation handler.
        switch (i) {
            case 0:
                Onboarding_SelfAssessmentFragment.onMoreThanTwoYearsCheckedChanged(
                        onboarding_SelfAssessmentFragment, compoundButton, z);
                return;
            default:
                Onboarding_SelfAssessmentFragment.onVentilationCheckedChanged(
                        onboarding_SelfAssessmentFragment, compoundButton, z);
                return;
        }
    }
}
