package com.dalvirel.app_cps.app.upload;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Applies the wrapped worker lambda, as an Rx Function or Consumer, whatever the kind.
 */
public final class UploadTrainingsWorkerFunction implements Function, Consumer {
    public final int kind;
    public final Function1 worker;

    public UploadTrainingsWorkerFunction(int i, Function1 worker) {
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
