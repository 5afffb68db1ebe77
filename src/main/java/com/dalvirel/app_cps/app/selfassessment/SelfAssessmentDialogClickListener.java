package com.dalvirel.app_cps.app.selfassessment;

import android.content.DialogInterface;

/**
 * Stateless; the dialog and button index go straight to dismissDialog.
 */
public final class SelfAssessmentDialogClickListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SelfAssessmentActivity$onCreate$6.dismissDialog(dialogInterface, i);
    }
}
