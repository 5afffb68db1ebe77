package com.dalvirel.app_cps.app.upload;

import com.dalvirel.app_cps.app.api.ResponseWrapper;

import java.util.concurrent.Callable;

public final class ResponseHolder implements Callable {
    public final int kind;
    public final ResponseWrapper response;

    public ResponseHolder(ResponseWrapper responseWrapper, int i) {
        this.kind = i;
        this.response = responseWrapper;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both kinds were the workers' lambdas that hand the upload response on unchanged.
        return this.response;
    }
}
