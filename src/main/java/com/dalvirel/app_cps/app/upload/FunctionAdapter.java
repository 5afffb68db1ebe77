package com.dalvirel.app_cps.app.upload;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Kinds 0 to 27 are split between the two roles. Each kind has an explicit case in either apply or
 * accept, never in both.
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
        int i = this.kind;
        Function1 worker = this.worker;
        // A kind that belongs to accept, such as 2, 3 or 7, falls to mapToSingle here. The same
        // happens for any kind above 27. A kind must be used only through the interface that lists
        // it.
        switch (i) {
            case 0:
                return UploadSessionDebugDataWorker$createWork$2.applyFlatMap(worker, obj);
            case 1:
                return UploadSessionDebugDataWorker$createWork$2$1.applyTransform(worker, obj);
            case 4:
                return UploadSessionFeedbackValuesWorker$createWork$2.mapToUploadData(worker, obj);
            case 5:
                return UploadSessionFeedbackValuesWorker$createWork$2.mapSessions(worker, obj);
            case 6:
                return UploadSessionFeedbackValuesWorker$createWork$2$2.mapResponse(worker, obj);
            case 9:
                return UploadTrainingsWorker$createWork$2.applyMapUploads(worker, obj);
            case 10:
                return UploadTrainingsWorker$createWork$2.applyTrainingPair(worker, obj);
            case 11:
                return UploadTrainingsWorker$createWork$2.applyFlatMapUploads(worker, obj);
            case 12:
                return UploadTrainingsWorker$createWork$2$3.applyUploadResponse(worker, obj);
            case 15:
                return UploadAllTrainingsDataWorker.mapCreateWork(worker, obj);
            case 17:
                return UploadAppStatusWorker.invokeUploadMapper(worker, obj);
            case 18:
                return UploadAppStatusWorker.invokeResultMapper(worker, obj);
            case 19:
                return UploadCpxStatusWorker.invokeFlatMapper(worker, obj);
            case 20:
                return UploadCpxStatusWorker.invokeMapper(worker, obj);
            case 21:
                return UploadCpxStatusWorker.invokeResultMapper(worker, obj);
            case 22:
                return UploadOnboardingProgressWorker.applyMapper(worker, obj);
            case 23:
                return UploadOnboardingProgressWorker.applyCompletableMapper(worker, obj);
            case 25:
                return UploadSessionDebugDataWorker.mapResult(worker, obj);
            case 26:
                return UploadSessionDebugDataWorker.mapWorkResult(worker, obj);
            default:
                return UploadSessionFeedbackValuesWorker.mapToSingle(worker, obj);
        }
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 worker = this.worker;
        // A kind that belongs to apply, such as 0, 1 or 15, falls to runSideEffect here. The same
        // happens for any kind above 27.
        switch (i) {
            case 2:
                UploadSessionDebugDataWorker$createWork$2$1.acceptUploadError(worker, obj);
                return;
            case 3:
                UploadSessionDebugDataWorker$createWork$2$1.acceptUploadResult(worker, obj);
                return;
            case 7:
                UploadSessionFeedbackValuesWorker$createWork$2$2.acceptSuccess(worker, obj);
                return;
            case 8:
                UploadSessionFeedbackValuesWorker$createWork$2$2.acceptError(worker, obj);
                return;
            case 13:
                UploadTrainingsWorker$createWork$2$3.consumeUploadError(worker, obj);
                return;
            case 14:
                UploadTrainingsWorker$createWork$2$3.consumeUploadResult(worker, obj);
                return;
            case 16:
                UploadAllTrainingsDataWorker.consumeResult(worker, obj);
                return;
            case 24:
                UploadSessionDebugDataWorker.acceptWorkResult(worker, obj);
                return;
            case 27:
                UploadSessionDebugDataWorker.acceptResult(worker, obj);
                return;
            default:
                UploadSessionFeedbackValuesWorker.runSideEffect(worker, obj);
                return;
        }
    }
}
