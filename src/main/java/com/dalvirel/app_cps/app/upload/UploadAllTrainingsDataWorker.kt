/*
 * Runs three upload workers, for trainings, session feedback values and session debug data, at
 * once inside one worker and merges their outcomes. Each sub-worker is built with this worker's
 * parameters and its createWork is called directly, so all three run inside this worker's single
 * Single. Outcomes are logged and folded with the and function into one result. Any error from the
 * chain is stored in the logging table and reported, then turned into failure so the Single never
 * errors.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("KotlinConstantConditions")
class UploadAllTrainingsDataWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : RxWorker(appContext, workerParameters), KoinComponent {
    val db: AppDatabase by inject()
    val trainingsWorker = UploadTrainingsWorker(appContext, workerParameters)
    val trainingFeedbackValueWorker =
        UploadSessionFeedbackValuesWorker(appContext, workerParameters)
    val trainingDebugDataWorker =
        UploadSessionDebugDataWorker(appContext, workerParameters)

    override fun createWork(): Single<Result> {
        val myThreadName = "🔥🔥 UploadAllTrainingsDataWorker @Thread ${Thread.currentThread().name} createWork"
        Log.i("Dalvirel", myThreadName)
        // Crashlytics is skipped when running as a unit test.
        if(!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("I/Dalvirel: " + myThreadName)
        }
        // Collect success for each worker
        var isTrainingsWorkerSuccess = false
        var isTrainingFeedbackWorkerSuccess = false
        var isDebugWorkerSuccess = false

        // zip emits only once all three Singles succeed; a failure Result counts as a normal
        // value, while a thrown error from any one fails the whole zip.
        return Single.zip(
            trainingsWorker.createWork(),
            trainingFeedbackValueWorker.createWork(),
            trainingDebugDataWorker.createWork()
        ) { trainingsResult, feedbackValuesResult, debugDataResult ->
            Triple(trainingsResult, feedbackValuesResult, debugDataResult)
        }
            .map { (trainingsResult, feedbackValuesResult, debugDataResult) ->
                // Update success flags based on individual work outcomes
                if (trainingsResult is Result.Success) isTrainingsWorkerSuccess = true
                if (feedbackValuesResult is Result.Success) isTrainingFeedbackWorkerSuccess = true
                if (debugDataResult is Result.Success) isDebugWorkerSuccess = true

                val completionMessage =
                    " ✅ UploadAllTrainingsDataWorker completed successfully for: " +
                            "Trainings=$isTrainingsWorkerSuccess, Feedback=$isTrainingFeedbackWorkerSuccess, " +
                            "Debug=$isDebugWorkerSuccess"
                Log.i("Dalvirel", completionMessage)
                if(!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("I/Dalvirel: " + completionMessage)
                }

                // Folds left to right: success, retry, failure gives retry after the first step,
                // then failure, because neither side is a success.
                trainingsResult and feedbackValuesResult and debugDataResult
            }
            .doOnError { throwable: Throwable ->
                db.loggingDao().insert(
                    LogEntry(
                        "all_data_upload",
                        "❌ Upload UploadAllTrainingsDataWorker FAILURE. " +
                                "Reason: ${throwable.message}",
                        timestamp()
                    )
                )
                Log.w("Dalvirel", " UploadAllTrainingsDataWorker Failed uploading data", throwable)
                if(!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/Dalvirel:  UploadAllTrainingsDataWorker Failed uploading data")
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }
            .onErrorReturn {
                // Any error becomes a plain failure, so WorkManager does not retry this work for
                // it.
                Result.failure()
            }
    }

    companion object {
        const val WORK_ID = "UploadAllTrainingsDataWorker"
    }
}

/**
 * Combines two worker results: success only if both succeed; when just one succeeds the other is
 * returned unchanged; when neither does the answer is failure, so two retries yield failure rather
 * than retry.
 */
infix fun Result.and(other: Result): Result {
    return when {
        // A fresh success carries no output data from either side.
        this is Result.Success && other is Result.Success -> Result.success()
        this is Result.Success -> other
        other is Result.Success -> this
        else -> Result.failure()
    }
}
