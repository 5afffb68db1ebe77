package com.dalvirel.app_cps.app.upload;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Kinds 0 to 27 are split between the two roles (Rx Function or Consumer); either way the kind's
 * worker lambda is applied to the value.
 */
public final class FunctionAdapter implements Function, Consumer {
    public final int kind;
    public final Function1 worker;

    public FunctionAdapter(int i, Function1 worker) {
        this.kind = i;
        this.worker = worker;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // Every kind was a static of the worker's Kotlin lambda class that invoked the wrapped lambda.
        return this.worker.invoke(obj);
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Every kind was a static of the worker's Kotlin lambda class that invoked the wrapped lambda.
        this.worker.invoke(obj);
    }
}
