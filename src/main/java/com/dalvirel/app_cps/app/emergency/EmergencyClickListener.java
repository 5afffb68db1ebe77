/*
 * Dialog click listener that hands the dialog and button index to
 * EmergencyActivity.dismissDialog3.
 */
package com.dalvirel.app_cps.app.emergency;

import android.content.DialogInterface;

public final class EmergencyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EmergencyActivity.dismissDialog3(dialogInterface, i);
    }
}
