package com.dalvirel.app_cps.app.discovery;

import callbacks.Callback;

import io.reactivex.rxjava3.functions.Consumer;

// Forwards a value to one of the discovery lambda bodies, chosen by variant.
public final class DiscoveryHandler implements Consumer {
    public final int variant;
    public final Callback callback;

    public DiscoveryHandler(int variant, Callback callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        int variant = this.variant;
        Callback callback = this.callback;
        // Variants 0 and 1 deliver discovery devices and errors. Variants 2 to 5 feed the
        // turbo-connect lambdas. Any value not listed falls to the last case, so a bad variant is
        // not reported.
        switch (variant) {
            case 0:
                DeviceDiscoveryActivity$onCreate$2.acceptDevices(callback, obj);
                return;
            case 1:
                DeviceDiscoveryActivity$onCreate$2.acceptError(callback, obj);
                return;
            case 2:
                ScannerTurboConnectActivity$onCreate$1.forwardToLambda0(callback, obj);
                return;
            case 3:
                ScannerTurboConnectActivity$onCreate$1.forwardToLambda1(callback, obj);
                return;
            case 4:
                ScannerTurboConnectActivity$onCreate$1$1$1.forwardToLambda0(callback, obj);
                return;
            default:
                ScannerTurboConnectActivity$onCreate$1$1$1.forwardToLambda1(callback, obj);
                return;
        }
    }
}
