package com.dalvirel.app_cps.domain

import s7.Completable
import s7.Flowable

/**
 * Loading yields no configuration value; the configuration itself is read only through
 * observeAppConfig.
 */
interface AppConfigRepository {
    fun observeAppConfig(): Flowable<AppConfiguration>
    fun loadAppConfig(): Completable
}
