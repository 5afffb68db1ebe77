/*
 * Runs as a background job that, once a logged-in user is found, reads the last connected device
 * stati pair, converts it to an upload model and sends it through the upload API. Dependencies
 * come from Koin inside createWork. Every error in the chain is turned into success, so the job is
 * never retried. After the chain finishes, the background timestamp preference is written.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.domain.models.UploadDeviceStatus
import com.dalvirel.lib_ui.extensions.timestamp
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadCpxStatusWorker(
        appContext: Context,
        workerParameters: WorkerParameters
) : RxWorker(appContext, workerParameters), KoinComponent {

    companion object {
        const val WORK_ID = "UploadCpxStatusWorker"
    }

    override fun createWork(): Single<Result> {
        logi("createWork")

        // These Koin delegates resolve on first access: prefs resolves at once for the UUID check,
        // the others only as the chain reaches them.
        val uploadApi by inject<UploadApi>()
        val prefs by inject<AppPreferences>()
        val cpxStatusRepository by inject<CpxStatusRepository>()
        val loginRepo by inject<LoginRepository>()

        // Throws right away if the installation UUID was never stored
        prefs.getSafe<String>(AppPrefKey.InstallationUuid.key)

        return loginRepo.getLoggedInUser()
                .flatMap {
                    // The user value is ignored; this step only gates the upload on
                    // getLoggedInUser emitting.
                    cpxStatusRepository.getLastConnectedDeviceStati()
                }
                .flatMap { stati ->
                    logv("found Cpx Device stati, uploading ....")
                    // Convert to upload model
                    val uploadStatus = UploadDeviceStatus.from(stati.first, stati.second)
                    uploadApi.uploadCpxStatus(uploadStatus)
                }
                .map {
                    // The upload response is discarded, since any emission counts as success.
                    Result.success()
                }
                .onErrorReturn(::handleWorkError)
                .doOnEvent { _, _ ->
                    prefs.set(AppPrefKey.LastBackgroundTimestamp.key, timestamp())
                }
    }

    /**
     * Every error returns success, so WorkManager never retries; NoLoggedInUserFound only skips
     * the warning log.
     */
    private fun handleWorkError(error: Throwable): Result {
        if (error is AppError.NoLoggedInUserFound) {
            // Success always, since we cannot recover from this error or retry this.
            return Result.success()
        }

        logw("error uploading: ${error.message}", error)

        // Success always, since we cannot recover from this error or retry this.
        return Result.success()
    }
}
