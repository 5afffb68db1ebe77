package com.dalvirel.app_cps.app.selfassessment;

import android.content.DialogInterface;

/**
 * Stateless; the cancel button dismisses the dialog.
 */
public final class SelfAssessmentDialogClickListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
