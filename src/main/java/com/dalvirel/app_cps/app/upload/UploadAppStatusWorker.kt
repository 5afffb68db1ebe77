/*
 * Builds a device and app status report and uploads it for the logged-in user as a background
 * WorkManager job. createWork first reads the installation id and the last foreground and
 * background timestamps from preferences. It then fetches the user and sends the report through
 * the upload API. Errors from the chain are logged and turned into success. Once the chain
 * finishes, the last background timestamp in preferences is overwritten, so the next run reports
 * this run's time.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.UploadAppStatus
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.extensions.toIsoTimestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UploadAppStatusWorker(
        appContext: Context,
        workerParameters: WorkerParameters,

        ) : RxWorker(appContext, workerParameters), KoinComponent {

    /**
     * Returns a Single that does nothing until WorkManager subscribes, but preferences and the
     * login repository are read while the chain is assembled, before the upload starts.
     */
    override fun createWork(): Single<Result> {

        val startMessage = "🔥🔥 ${this.className} createWork"
        Log.v("Dalvirel", startMessage)
        // Crashlytics is only used when LibHelper does not report a unit test run.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("V/Dalvirel: $startMessage")
        }

        // The upload API is resolved from Koin only inside flatMap, so no lookup happens when no
        // logged-in user is emitted.
        val lazyUploadApi = lazy { get<UploadApi>() }
        val lazyPrefs = lazy { get<AppPreferences>() }
        val lazyLoginRepo = lazy { get<LoginRepository>() }

        val installationUuid = lazyPrefs.value.getSafe<String>(AppPrefKey.InstallationUuid.key)

        // Read before the chain runs, so the report carries the previous value even though
        // doOnEvent replaces it afterwards.
        val lastForegroundTimestamp = lazyPrefs.value.getSafe<Long>(AppPrefKey.LastForegroundTimestamp.key)
        val lastBackgroundTimestamp = lazyPrefs.value.getSafe<Long>(AppPrefKey.LastBackgroundTimestamp.key)

        val upload = lazyLoginRepo.value.getLoggedInUser().flatMap { loggedInUser ->
            lazyUploadApi.value.uploadAppStatus(
                    UploadAppStatus(
                            os = "android",
                            osVersion = Build.VERSION.SDK_INT.toString(),
                            manufacturer = Build.MANUFACTURER,
                            model = Build.MODEL,
                            device = Build.DEVICE,
                            appVersion = "1.0.9-4597",
                            appBuild = 4597,
                            appVariant = "release",
                            appInstallationUuid = installationUuid,
                            lastForegroundTimestamp = lastForegroundTimestamp.toIsoTimestamp(),
                            lastBackgroundTimestamp = lastBackgroundTimestamp.toIsoTimestamp()
                    )
            )
        }.map { Result.success() }

        // Every error the chain emits ends as success, so WorkManager never sees this work fail or
        // ask for a retry.
        return upload.onErrorReturn {
            // Without a logged-in user there is nothing to report
            if (it is AppError.NoLoggedInUserFound) {
                return@onErrorReturn Result.success()
            }
            val errorMessage = "🔥🔥 ${this.className} error uploading: ${it.message}"
            Log.w("Dalvirel", errorMessage, it)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/Dalvirel: $errorMessage")
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            Result.success()
        }.doOnEvent { _, _ ->
            // Always update the last background timestamp on upload failure or success
            lazyPrefs.value.set(AppPrefKey.LastBackgroundTimestamp.key,
                    timestamp())
        }

    }


    companion object {
        const val WORK_ID = "UploadAppStatusWorker"
    }
}
