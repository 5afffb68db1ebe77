/*
 * Runs the app config load for MainActivity through AppConfigRepository, using the shared
 * completable schedulers and handing the subscription to autoDispose from the base class. A
 * successful load triggers nothing further here.
 */
package com.dalvirel.app_cps.app.main

import android.util.Log

import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.app_cps.app.base.MvpView
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.lib_ble.internal.LibHelper

import com.google.firebase.crashlytics.FirebaseCrashlytics

class MainViewModel(
    val loginRepository: LoginRepository,
    val appConfigRepository: AppConfigRepository,
) : BasePresenterViewModel<MvpView>() {

    /**
     * Each call starts a new load; MainActivity calls it 300 ms after it is created.
     */
    fun updateAppConfig() {
        autoDispose {
            appConfigRepository.loadAppConfig()
                .compose(applyCompletableSchedulers())
                .subscribe(
                    {},
                    {
                        // Errors end the subscription here and are not retried.
                        Log.w("MainViewModel", "Issue while observing", it)
                        // Failures are always written to Log; outside unit tests they are also
                        // passed to the crash log.
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/MainViewModel: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }
                )
        }
    }

}
