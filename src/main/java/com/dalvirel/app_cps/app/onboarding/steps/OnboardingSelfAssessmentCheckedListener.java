package com.dalvirel.app_cps.app.onboarding.steps;

import android.widget.CompoundButton;

/**
 * One listener class serves two checkboxes; kind tells which one.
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
        // Both checkboxes (kind 0: more than two years, else: ventilation) store the state anew.
        this.fragment.updateSelfAssessmentState();
    }
}
