package com.dalvirel.app_cps.app.device;

import callbacks.Callback;

import io.reactivex.rxjava3.functions.Consumer;

// Forwards a value to one of the onDeviceChanged lambda bodies, chosen by variant.
public final class DeviceChangeHandler implements Consumer {
    public final int variant;
    public final Callback callback;

    public DeviceChangeHandler(int variant, Callback callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        int variant = this.variant;
        Callback callback = this.callback;
        // Only 0 and 1 are checked explicitly. Every other value, negatives included, reaches the
        // third lambda, so an out-of-range variant is never rejected.
        switch (variant) {
            case 0:
                DeviceDetailsActivity$onDeviceChanged$1.forwardToLambda(callback, obj);
                return;
            case 1:
                DeviceDetailsActivity$onDeviceChanged$2.forwardToLambda(callback, obj);
                return;
            default:
                DeviceDetailsActivity$onDeviceChanged$3.forwardToLambda(callback, obj);
                return;
        }
    }
}
