package com.dalvirel.app_cps.app.device;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

// Forwards a value to one of the onDeviceChanged lambda bodies, chosen by variant.
public final class DeviceChangeHandler implements Consumer {
    public final int variant;
    public final Function1 callback;

    public DeviceChangeHandler(int variant, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        // Every variant was a lambda body of the Kotlin code it was split from; the callback is that
        // lambda.
        this.callback.invoke(obj);
    }
}
