package com.dalvirel.app_cps.app.preconditions;

import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Kind 0 wraps itemChecked's value handler, any other kind its error handler.
 */
public final class PreconditionsItemCheckedConsumer implements Consumer {
    public final int kind;
    public final Function1 callback;

    public PreconditionsItemCheckedConsumer(int i, Function1 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // The value handler and the error handler are both the captured lambda of itemChecked.
        this.callback.invoke(obj);
    }
}
