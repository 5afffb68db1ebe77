package com.dalvirel.app_cps.app.settings;

import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Hands obj to the Kotlin callback it was split from; kind tells the result from the error callbacks.
 */
public final class SettingsPreferenceChangeConsumer implements Consumer {
    public final int kind;
    public final Function1 callback;

    public SettingsPreferenceChangeConsumer(int i, Function1 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Kinds 0 and 1 were the result and error handlers of the logged-in user subscription
        // (logout summary), the others the app-config error handler; each is the callback itself.
        this.callback.invoke(obj);
    }
}
