package com.dalvirel.app_cps.app.upload;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * The same kind value selects the branch in both apply and accept.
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
        int i = this.kind;
        Function1 worker = this.worker;
        // Kinds 0, 2 and 3 have their own mappers, and kind 0 belongs to the feedback-values
        // worker. Kind 1 and every unlisted kind fall to mapUploadResult.
        switch (i) {
            case 0:
                return UploadSessionFeedbackValuesWorker.mapToResult(worker, obj);
            case 2:
                return UploadTrainingsWorker.mapResultTransfer(worker, obj);
            case 3:
                return UploadTrainingsWorker.mapTrainingsSingle(worker, obj);
            default:
                return UploadTrainingsWorker.mapUploadResult(worker, obj);
        }
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 worker = this.worker;
        // Only kind 1 reaches the feedback-values consumer. Every other kind goes to
        // UploadTrainingsWorker.acceptResult.
        switch (i) {
            case 1:
                UploadSessionFeedbackValuesWorker.consumeValue(worker, obj);
                return;
            default:
                UploadTrainingsWorker.acceptResult(worker, obj);
                return;
        }
    }
}
