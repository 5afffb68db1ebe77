/*
 * Declares access to the app configuration: a stream of AppConfig values, plus a Completable that
 * loads it.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.AppConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface AppConfigRepository {
    fun observeAppConfig(): Observable<AppConfig>
    fun loadAppConfig(): Completable
}
