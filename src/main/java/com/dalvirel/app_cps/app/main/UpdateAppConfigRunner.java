package com.dalvirel.app_cps.app.main;

/**
 * Stateless action; every run forwards to MainViewModel$updateAppConfig$1.callEmptyLambda.
 */
public final class UpdateAppConfigRunner implements rx.Action {
    @Override // rx.Action
    public final void run() {
        MainViewModel$updateAppConfig$1.callEmptyLambda();
    }
}
