package com.dalvirel.app_cps.domain

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * Loading yields no configuration value; the configuration itself is read only through
 * observeAppConfig.
 */
interface AppConfigRepository {
    fun observeAppConfig(): Flowable<AppConfiguration>
    fun loadAppConfig(): Completable
}
