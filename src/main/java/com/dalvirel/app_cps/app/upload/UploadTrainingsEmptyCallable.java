package com.dalvirel.app_cps.app.upload;

import com.dalvirel.lib_ui.util.Resource;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Stateless; every call returns the trainings upload chain's success resource.
 */
public final class UploadTrainingsEmptyCallable implements Callable {
    @Override
    public final Object call() {
        // UploadTrainingsWorker's { Resource.Success(Unit) } after a training is marked uploaded.
        return new Resource.Success<>(Unit.INSTANCE);
    }
}
