/*
 * Turns an upload worker's Throwable into that worker's error result for RxJava error handling.
 * Kind picks which worker class's static handler is called with the stored worker and the error.
 */
package com.dalvirel.app_cps.app.upload;

import androidx.work.rxjava3.RxWorker;

import io.reactivex.rxjava3.functions.Function;

public final class WorkerAction implements Function {
    public final int kind;
    public final RxWorker worker;

    public WorkerAction(RxWorker rxWorker, int i) {
        this.kind = i;
        this.worker = rxWorker;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        RxWorker rxWorker = this.worker;
        // Each case casts worker to the class it names, so kind must match the worker's real type
        // or a ClassCastException is thrown. Kinds other than 0 to 3 are treated as
        // UploadTrainingsWorker.
        switch (i) {
            case 0:
                return UploadAppStatusWorker.onUploadError((UploadAppStatusWorker) rxWorker, (Throwable) obj);
            case 1:
                return UploadOnboardingProgressWorker.handleUploadError((UploadOnboardingProgressWorker) rxWorker, (Throwable) obj);
            case 2:
                return UploadSessionDebugDataWorker.mapWorkError((UploadSessionDebugDataWorker) rxWorker, (Throwable) obj);
            case 3:
                return UploadSessionFeedbackValuesWorker.onErrorResult((UploadSessionFeedbackValuesWorker) rxWorker, (Throwable) obj);
            default:
                return UploadTrainingsWorker.onErrorResult((UploadTrainingsWorker) rxWorker, (Throwable) obj);
        }
    }
}
