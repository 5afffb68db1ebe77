/*
 * Uploads each session's feedback values as a WorkManager job and reports the outcome as a Result.
 * It reads the session ids pending raw-data upload and keeps only those whose session loads with a
 * non-null resultId. For each kept session it fetches the feedback values, posts them through
 * UploadApi and then sets the session's raw-data-uploaded flag. Each success or failure is also
 * written as a row in the database logging table. Any error in the chain is turned into a failure
 * Result by onErrorResult.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.app_cps.domain.models.UploadSessionFeedbackValuesData
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * As an RxWorker, WorkManager subscribes to the Single from createWork and finishes the work with
 * the Result it emits; KoinComponent is what makes inject available here.
 */
class UploadSessionFeedbackValuesWorker(appContext: Context, workerParameters: WorkerParameters) :
    RxWorker(appContext, workerParameters), KoinComponent {

    override fun createWork(): Single<Result> {
        Log.i("Dalvirel", "\uD83D\uDD25\uD83D\uDD25 $className @Thread ${Thread.currentThread().name} createWork")

        // These are local lazy delegates, so each dependency is looked up through Koin on first
        // use within this call.
        val uploadApi: UploadApi by inject()
        val trainingsRepository: TrainingsRepository by inject()
        val feedbackRepository: FeedbackDataRepository by inject()
        val db: AppDatabase by inject()

        return trainingsRepository.getSessionIdsForRawDataUpload()
            .doOnSuccess {
                // This check only writes a log row; the chain still continues with the empty list
                // and ends in a success Result reporting 0 sessions.
                if (it.isEmpty()) {
                    val logEntry =
                        LogEntry("raw_data_upload", "✅ Upload Session FeedbackValues NO-OP (No Data for Uploading found)", timestamp())
                    db.loggingDao().insert(logEntry)
                }
            }
            .flatMap { sessionIds: List<String> ->
                Log.d("Dalvirel", "\uD83D\uDD25\uD83D\uDD25$className ${sessionIds.size} session(s) found for Session FeedbackValues Upload, filtering incomplete sessions...")
                val completeSessionIds = mutableListOf<String>()
                sessionIds.forEach { sessionUUID ->
                    try {
                        // blockingGet runs synchronously on the thread executing this flatMap, so
                        // every session is checked before any upload starts; a session that is
                        // null, has no resultId or fails to load is dropped.
                        val session = trainingsRepository.getSessionByUuid(sessionUUID).blockingGet()
                        if (session?.resultId != null) {
                            completeSessionIds.add(sessionUUID)
                        }
                    } catch (e: Exception) {
                        // sessions that cannot be loaded are skipped
                    }
                }

                if (completeSessionIds.isEmpty()) {
                    Log.d("Dalvirel", "\uD83D\uDD25\uD83D\uDD25 ⚠️ $className No complete session(s) found for Session FeedbackValues Upload, skipping ...")
                } else {
                    Log.d("Dalvirel", "\uD83D\uDD25\uD83D\uDD25 $className ${completeSessionIds.size} complete session(s) found for Session FeedbackValues Upload")
                }

                Observable.fromIterable(completeSessionIds)
                    .map { sessionUUID ->
                        Log.i("Dalvirel", "\t\uD83D\uDD25 $className Getting FeedbackValues for Session: $sessionUUID ...")
                        // getFeedbackValuesForSession is called directly rather than as a stream,
                        // so the values are read here, before the upload for that session.
                        UploadSessionFeedbackValuesData(sessionUUID, feedbackRepository.getFeedbackValuesForSession(sessionUUID))
                    }
                    .flatMapSingle { uploadData: UploadSessionFeedbackValuesData ->
                        Log.i("Dalvirel", "\t\uD83D\uDD25 $className Uploading FeedbackValues for Session: ${uploadData.sessionId} (${uploadData.data.size} entries) ...")
                        // With flatMapSingle, the first upload that fails ends the whole stream in
                        // error. Later results are dropped, toList emits nothing, and the error
                        // reaches onErrorResumeNext.
                        uploadApi.uploadSessionFeedbackValues(uploadData)
                            .flatMap { uploadResp ->
                                Log.i(
                                    "Dalvirel",
                                    "\t✅ $className Uploading FeedbackValues for Session: ${uploadData.sessionId} SUCCESS, setting session.isRawDataUploaded to true!"
                                )
                                // The flag is set only after the upload succeeds, and andThen
                                // re-emits the upload response once the Completable completes. If
                                // setting the flag fails, that session fails just like an upload
                                // error.
                                trainingsRepository.setSessionRawDataIsUploaded(uploadData.sessionId, true).andThen(Single.just(uploadResp))
                            }
                            .doOnSuccess {
                                val logEntry =
                                    LogEntry("raw_data_upload", "✅ Upload FeedbackValues SUCCESS, sessionId: ${uploadData.sessionId.substring(0, 8)}", timestamp())
                                db.loggingDao().insert(logEntry)
                            }
                            .doOnError { t ->
                                val logEntry = LogEntry(
                                    "raw_data_upload",
                                    "❌ Upload FeedbackValues FAILURE, sessionId: ${uploadData.sessionId.substring(0, 8)}. Reason: ${t.message}",
                                    timestamp()
                                )
                                db.loggingDao().insert(logEntry)
                            }
                    }.toList().map {
                        // it holds one upload response per session whose upload and flag update
                        // both succeeded, so its size is the number of sessions uploaded.
                        Log.d("Dalvirel", "\uD83D\uDD25\uD83D\uDD25 ✅✅ $className Uploading FeedbackValues for ${it.size} Sessions done!")
                        val output: MutableMap<String, Any> = HashMap()
                        output["data"] = "Uploading FeedbackValues for ${it.size} Sessions done!"
                        // The summary text is returned under the data key of the output Data.
                        Result.success(Data.Builder().putAll(output).build())
                    }
            }
            .onErrorResumeNext { t: Throwable ->
                Single.just(onErrorResult(t))
            }
            .doOnError { t ->
                val logEntry = LogEntry(
                    "raw_data_upload",
                    "❌ Upload $className FAILURE. Reason: ${t.message}",
                    timestamp()
                )
                db.loggingDao().insert(logEntry)
            }
    }

    /**
     * Builds the failure Result for any error in the chain. It logs a warning, adds the message to
     * the crash log and puts it under the data key. Result.failure marks the work as failed
     * instead of asking WorkManager to retry it.
     */
    private fun onErrorResult(t: Throwable): Result {
        val message = " $className createWork error: ${t.message}"
        Log.w("Dalvirel", message)
        // Writing to the crash log is skipped under unit tests.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/Dalvirel: " + message)
        }
        val output: MutableMap<String, Any> = HashMap()
        output["data"] = "Uploading FeedbackValues error: ${t.message}"
        return Result.failure(Data.Builder().putAll(output).build())
    }
}
