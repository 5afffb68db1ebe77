/*
 * Routes RxJava mapping and consuming steps to static helpers on
 * EmergencyActivity$createTraining$1 and EmergencyActivity$onCreate$3, passing the stored callback
 * along. As a Function, variant 0 uses mapToSingle and any other variant uses mapToOptional.
 */
package com.dalvirel.app_cps.app.emergency;

import callbacks.Callback;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

// Forwards values to the emergency lambda bodies, chosen by variant.
public final class EmergencyDispatcher implements Function, Consumer {
    public final int variant;
    public final Callback callback;

    public EmergencyDispatcher(int variant, Callback callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object apply(Object obj) {
        int variant = this.variant;
        Callback callback = this.callback;
        switch (variant) {
            case 0:
                return EmergencyActivity$createTraining$1.mapToSingle(callback, obj);
            default:
                return EmergencyActivity$onCreate$3.mapToOptional(callback, obj);
        }
    }

    @Override
    public final void accept(Object obj) {
        int variant = this.variant;
        Callback callback = this.callback;
        switch (variant) {
            case 1:
                EmergencyActivity$createTraining$1.forwardResult(callback, obj);
                return;
            case 2:
                EmergencyActivity$createTraining$1.forwardError(callback, obj);
                return;
            // Variant 0 lands here, since apply and accept share one variant field.
            default:
                EmergencyActivity$onCreate$3.forwardResult(callback, obj);
                return;
        }
    }
}
