package com.dalvirel.app_cps.app.selfassessment;

import android.widget.CompoundButton;

import com.dalvirel.app_cps.R;

/**
 * One listener class serves two switches on the activity; kind tells which one.
 */
public final class SelfAssessmentCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SelfAssessmentActivity activity;

    /**
     * The activity comes first and kind second, the reverse of the Consumer classes that take kind
     * first.
     */
    public SelfAssessmentCheckedChangeListener(
            SelfAssessmentActivity selfAssessmentActivity, int i) {
        this.kind = i;
        this.activity = selfAssessmentActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both switches (kind 0: longer than two years, else: ventilation) enable saving.
        this.activity.findViewById(R.id.self_assessment_save_button).setEnabled(true);
    }
}
