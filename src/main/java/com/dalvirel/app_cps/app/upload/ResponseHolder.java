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
        int i = this.kind;
        ResponseWrapper responseWrapper = this.response;
        // Only kind 0 unwraps a debug-data upload response. Every other kind uses the
        // feedback-values unwrapper.
        switch (i) {
            case 0:
                return UploadSessionDebugDataWorker$createWork$2$1$1.unwrapUploadResponse(responseWrapper);
            default:
                return UploadSessionFeedbackValuesWorker$createWork$2$2$1.unwrapResponse(responseWrapper);
        }
    }
}
