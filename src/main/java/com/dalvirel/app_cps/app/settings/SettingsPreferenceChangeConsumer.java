package com.dalvirel.app_cps.app.settings;

import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Kind selects the callback that receives obj.
 */
public final class SettingsPreferenceChangeConsumer implements Consumer {
    public final int kind;
    public final Function1 preference;

    public SettingsPreferenceChangeConsumer(int i, Function1 preference) {
        this.kind = i;
        this.preference = preference;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 preference = this.preference;
        // Kinds 0 and 1 use the onCreatePreferences$10 result and error handlers. Every other kind
        // goes to the $3$1 error handler.
        switch (i) {
            case 0:
                SettingsFragment$onCreatePreferences$10.acceptResult(preference, obj);
                return;
            case 1:
                SettingsFragment$onCreatePreferences$10.acceptError(preference, obj);
                return;
            default:
                SettingsFragment$onCreatePreferences$3$1.acceptError(preference, obj);
                return;
        }
    }
}
