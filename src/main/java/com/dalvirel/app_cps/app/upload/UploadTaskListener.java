/*
 * Adapts a Kotlin two-argument function to an RxJava BiFunction and returns worker's result for
 * the two values. Kind is stored but apply ignores it.
 */
package com.dalvirel.app_cps.app.upload;

import kotlin.jvm.functions.Function2;

public final class UploadTaskListener implements io.reactivex.rxjava3.functions.BiFunction {
    public final int kind;
    public final Function2 worker;

    public UploadTaskListener(Function2 worker, int i) {
        this.kind = i;
        this.worker = worker;
    }

    @Override // io.reactivex.rxjava3.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return this.worker.invoke(obj, obj2);
    }
}
