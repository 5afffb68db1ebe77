package com.dalvirel.app_cps.app.onboarding.steps;

import android.content.DialogInterface;

/**
 * Stateless dialog click listener. The dialog and the button index are passed on unchanged.
 */
public final class OnboardingSelfAssessmentDialogClickListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Onboarding_SelfAssessmentFragment$onViewCreated$1.dismissDialog(dialogInterface, i);
    }
}
