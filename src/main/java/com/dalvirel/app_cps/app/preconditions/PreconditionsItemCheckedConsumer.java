package com.dalvirel.app_cps.app.preconditions;

import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Kind chooses the target. Kind 0 handles obj as an emitted value, and any other kind hands obj to
 * the error handler.
 */
public final class PreconditionsItemCheckedConsumer implements Consumer {
    public final int kind;
    public final Function1 activity;

    public PreconditionsItemCheckedConsumer(int i, Function1 activity) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 activity = this.activity;
        switch (i) {
            case 0:
                PreconditionsActivity$itemChecked$1.acceptValue(activity, obj);
                return;
            default:
                PreconditionsActivity$itemChecked$1.acceptError(activity, obj);
                return;
        }
    }
}
