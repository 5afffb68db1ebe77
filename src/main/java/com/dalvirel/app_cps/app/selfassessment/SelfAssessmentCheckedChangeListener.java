package com.dalvirel.app_cps.app.selfassessment;

import android.widget.CompoundButton;

/**
 * One listener class serves two switches on the activity, and kind picks the handler.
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
        int i = this.kind;
        SelfAssessmentActivity selfAssessmentActivity = this.activity;
        // Only kind 0 reaches the longer-than-two-years handler. Any other value routes to
        // ventilation.
        switch (i) {
            case 0:
                SelfAssessmentActivity.onLongerThanTwoYearsCheckedChanged(
                        selfAssessmentActivity, compoundButton, z);
                return;
            default:
                SelfAssessmentActivity.onVentilationCheckedChanged(
                        selfAssessmentActivity, compoundButton, z);
                return;
        }
    }
}
