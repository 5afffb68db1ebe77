package com.dalvirel.app_cps.app.upload;

import functions.Function2;

/**
 * Stores a Function2 and a kind for use as a BiFunction callback.
 */
public final class UploadTaskListener implements rx.BiFunction {
    public final int kind;
    public final Function2 worker;

    public UploadTaskListener(Function2 worker, int i) {
        this.kind = i;
        this.worker = worker;
    }

}
