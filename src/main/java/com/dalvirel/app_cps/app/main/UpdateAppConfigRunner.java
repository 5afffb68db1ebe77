package com.dalvirel.app_cps.app.main;

/**
 * Stateless action that does nothing: the empty completion callback of MainViewModel.updateAppConfig.
 */
public final class UpdateAppConfigRunner implements io.reactivex.rxjava3.functions.Action {
    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
    }
}
