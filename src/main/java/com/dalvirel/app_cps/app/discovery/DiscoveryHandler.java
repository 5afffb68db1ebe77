package com.dalvirel.app_cps.app.discovery;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

// Forwards a value to one of the discovery lambda bodies, chosen by variant.
public final class DiscoveryHandler implements Consumer {
    public final int variant;
    public final Function1 callback;

    public DiscoveryHandler(int variant, Function1 callback) {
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
