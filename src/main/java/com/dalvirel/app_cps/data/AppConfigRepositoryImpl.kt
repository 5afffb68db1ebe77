/*
 * Loads the app configuration from the backend and publishes it to observers as a domain model.
 * Each successful fetch stores the raw response JSON in preferences and writes a log entry to the
 * database. On any fetch error, the same adapter reads the last cached JSON instead, or the
 * bundled asset when nothing is cached. That result flows through the same mapping and relay
 * update as a backend response. observeAppConfig only yields values after loadAppConfig has pushed
 * one, because the relay starts empty.
 */
package com.dalvirel.app_cps.data

import android.content.Context
import android.util.Log
import com.dalvirel.app_cps.app.api.AppConfigApi
import com.dalvirel.app_cps.app.api.ResponseWrapper
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.app_cps.domain.models.AppConfigDto
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.app_cps.domain.models.toDomainModel
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional
import com.jakewharton.rxrelay3.BehaviorRelay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.google.firebase.crashlytics.FirebaseCrashlytics

private typealias BackendAppConfig = ResponseWrapper<AppConfigDto>

class AppConfigRepositoryImpl(
    val applicationContext: Context,
    val api: AppConfigApi,
    val db: AppDatabase,
    val prefs: AppPreferences,
    val moshi: Moshi,
) : AppConfigRepository {
    // Built from a parameterized type because the generic wrapper is erased at runtime; the same
    // adapter both writes the cache and parses the fallback, so the two formats always match.
    private val appConfigResponseAdapter: JsonAdapter<BackendAppConfig> =
        moshi.adapter(
            Types.newParameterizedType(
                ResponseWrapper::class.java,
                AppConfigDto::class.java,
            ),
        )

    // Starts as None, so a subscriber attaching before the first load receives AppConfigIsNull
    // rather than waiting.
    private val appConfigRelay = BehaviorRelay.createDefault<Optional<AppConfig>>(Optional.None)

    override fun loadAppConfig() =
        api
            .getAppConfig()
            .doOnSuccess { backendAppConfig ->
                prefs.set(AppPrefKey.AppConfigCache.key, appConfigResponseAdapter.toJson(backendAppConfig))
                // Runs only after the cache write, so a logged success implies the cache was
                // refreshed.
                db.loggingDao().insert(LogEntry("app_config_loaded", "✅ AppConfig loaded from Backend.", timestamp()))
            }.doOnError { err ->
                db.loggingDao().insert(LogEntry("app_config_loaded", "❌ AppConfig loading failure: ${err.message}", timestamp()))
            }.onErrorReturn { error ->
                Log.w("CardioApp", "Could not get app config. Using default.", error)
                // Keeps Crashlytics out of unit-test runs, where it is not set up.
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance()
                        .log(
                            "W/CardioApp: Could not get app config. Using default.\nException: ${error.message}",
                        )
                }
                // If this fallback itself throws, onErrorReturn cannot recover and the Single
                // completes with that error.
                getFallbackAppConfigResponse()
            }.map {
                it.data
            }.map {
                it.toDomainModel()
            }.doOnSuccess {
                // Runs for both backend and fallback results, so every completed load replaces the
                // relay value.
                appConfigRelay.accept(it.toOptional())
            }.ignoreElement()

    // Uses the cached backend response, or the bundled asset when nothing is cached.
    private fun getFallbackAppConfigResponse(): BackendAppConfig {
        // The cached backend response takes priority; the asset file is opened only when the
        // preference holds no string.
        val appConfigCacheString =
            prefs
                .prefs
                .getString(AppPrefKey.AppConfigCache.key, null)
                ?: applicationContext.assets
                    .open("appconfig.json")
                    .bufferedReader()
                    .use {
                        it.readText()
                    }

        return try {
            // A null parse result fails the non-null assertion and is rethrown below like any
            // other parse failure.
            appConfigResponseAdapter.fromJson(appConfigCacheString)!!
        } catch (t: Throwable) {
            throw IllegalStateException("Error reading appConfig from Assets: ${t.message}")
        }
    }

    override fun observeAppConfig() =
        appConfigRelay.map {
            when (it) {
                is Optional.Some -> {
                    it.unwrap()!!
                }

                Optional.None -> {
                    // Throwing inside map terminates that subscriber's stream, so later relay
                    // values never reach it.
                    throw AppError.AppConfigIsNull
                }
            }
        }
}
