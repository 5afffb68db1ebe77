package com.dalvirel.app_cps.app.upload;

import java.util.concurrent.Callable;

/**
 * Stateless; every call returns successResource from the trainings upload chain.
 */
public final class UploadTrainingsEmptyCallable implements Callable {
    @Override
    public final Object call() {
        return UploadTrainingsWorker$createWork$2$3$1.successResource();
    }
}
