package com.dalvirel.app_cps.app.discovery;

// Runs one of the activity's finishing actions, chosen by variant.
public final class TurboConnectTask implements Runnable {
    public final int variant;
    public final ScannerTurboConnectActivity activity;

    /**
     * The activity comes first and the variant second, the reverse of the ValueConsumer handlers.
     */
    public TurboConnectTask(ScannerTurboConnectActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        ScannerTurboConnectActivity activity = this.activity;
        // 0 finishes with skip, 1 with OK, and any other value with cancel, so an unexpected
        // variant cancels.
        switch (variant) {
            case 0:
                ScannerTurboConnectActivity$onCreate$2.finishWithSkip(activity);
                return;
            case 1:
                ScannerTurboConnectActivity.finishWithOk(activity);
                return;
            default:
                ScannerTurboConnectActivity.finishWithCancel(activity);
                return;
        }
    }
}
