package com.dalvirel.app_cps.app.onboarding.steps;

import android.content.DialogInterface;

/**
 * Stateless dialog click listener: the cancel button dismisses the dialog.
 */
public final class OnboardingSelfAssessmentDialogClickListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
