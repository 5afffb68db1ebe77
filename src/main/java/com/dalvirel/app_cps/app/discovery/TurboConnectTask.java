/*
 * Gives ScannerTurboConnectActivity a result code and then closes it. Variant 0 sets
 * RESULT_OK_SKIP, 1 sets RESULT_OK, and any other value sets RESULT_CANCELED.
 */
package com.dalvirel.app_cps.app.discovery;

import com.dalvirel.app_cps.app.ConstantsKt;

// Runs one of the activity's finishing actions, chosen by variant.
public final class TurboConnectTask implements Runnable {
    public final int variant;
    public final ScannerTurboConnectActivity activity;

    public TurboConnectTask(ScannerTurboConnectActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        ScannerTurboConnectActivity activity = this.activity;
        switch (variant) {
            case 0:
                activity.setResult(ConstantsKt.RESULT_OK_SKIP);
                break;
            case 1:
                activity.setResult(android.app.Activity.RESULT_OK);
                break;
            default:
                activity.setResult(android.app.Activity.RESULT_CANCELED);
                break;
        }
        // setResult has to come before finish, or the caller may not receive the code.
        activity.finish();
    }
}
