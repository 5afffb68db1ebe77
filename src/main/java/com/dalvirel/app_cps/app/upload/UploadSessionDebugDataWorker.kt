/*
 * Uploads stored sensor debug data to the server as a WorkManager job, one finished training
 * session at a time, and deletes each session's local debug rows once its upload succeeds. The
 * chain runs in a fixed order: read the pending session UUIDs, keep only sessions whose training
 * has a result, turn each session's packets into an upload body, send it, then delete. Outcomes
 * are written as LogEntry rows through the logging DAO. Any error that reaches the end of the
 * chain becomes a failure Result with a message instead of an exception.
 */
package com.dalvirel.app_cps.app.upload

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.rxjava3.RxWorker
import androidx.work.WorkerParameters

import com.dalvirel.app_cps.app.api.ResponseWrapper
import com.dalvirel.app_cps.app.api.UploadApi
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.app_cps.domain.models.UploadSessionDebugData
import com.dalvirel.lib_ble.internal.Quality
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.timestamp

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Gets its collaborators from Koin through KoinComponent, so WorkManager can build it with only a
 * context and worker parameters.
 */
class UploadSessionDebugDataWorker(appContext: Context, workerParameters: WorkerParameters) :
    RxWorker(appContext, workerParameters), KoinComponent {

    override fun createWork(): Single<Result> {

        CLog.i("\uD83D\uDD25\uD83D\uDD25 $className @Thread ${Thread.currentThread().name} createWork")

        // These Koin delegates are resolved on first access, so the dependencies are looked up
        // while the chain is being built, not when the worker is constructed.
        val uploadApi by inject<UploadApi>()
        val debugDataRepository by inject<DebugDataRepository>()
        val trainingsRepository by inject<TrainingsRepository>()
        val db by inject<AppDatabase>()

        return debugDataRepository.getDebugSessionsForUpload()
            // this is just a No-OP logging
            .doOnSuccess { debugSessions ->
                if (debugSessions.isEmpty()) {
                    // An empty list is not an error. The chain goes on with no sessions, toList
                    // emits an empty list, and the worker succeeds with a count of 0.
                    val log = LogEntry(
                        type = "debug_data_upload",
                        payload = "✅ Upload Session Debug Data NO-OP (No Data for Uploading found)",
                        timestamp()
                    )
                    db.loggingDao().insert(log)
                }
            }
            .flatMapObservable { sessionList ->
                Log.d(
                    "Dalvirel",
                    "\uD83D\uDD25\uD83D\uDD25$className ${sessionList.size} session(s) found for Debug Data Upload, filtering incomplete sessions..."
                )
                // filter incomplete sessions
                val completeSessions = sessionList.filter { sessionUuid ->
                    try {
                        // Blocks the Rx thread for each UUID. A null session, a null resultId or
                        // any exception drops the session from this run, and its debug data stays
                        // stored for a later run.
                        trainingsRepository.getSessionByUuid(sessionUuid)
                            .blockingGet()?.resultId != null
                    } catch (ex: Exception) {
                        // If the lookup throws, that session counts as incomplete and is skipped,
                        // so one bad session does not fail the whole batch.
                        false
                    }
                }
                if (completeSessions.isEmpty()) {
                    Log.d(
                        "Dalvirel",
                        "\uD83D\uDD25\uD83D\uDD25 ⚠️ $className No complete session(s) found for Debug Data Upload, skipping ..."
                    )
                } else {
                    Log.d(
                        "Dalvirel",
                        "\uD83D\uDD25\uD83D\uDD25 $className ${completeSessions.size} complete session(s) found for Debug Data Upload"
                    )
                }
                // concatMap uploads sessions one after another, never in parallel. An error from
                // any session ends the stream, and the sessions after it are not attempted in this
                // run.
                Observable.fromIterable(completeSessions)
                    .concatMap { sessionUuid: String ->
                        val debugDataForSession =
                            debugDataRepository.getDebugDataForSession(sessionUuid)

                        Log.i(
                            "Dalvirel",
                            "\t\uD83D\uDD25 $className Uploading Debug Data for Session: $sessionUuid (${debugDataForSession.size} entries) ..."
                        )

                        // Groups the packets into threes. For example, 7 packets give chunks of 3,
                        // 3 and 1, so there are three UploadDebugData entries, and the last one
                        // has a single sub-packet. Each chunk's header fields come from its first
                        // packet.
                        val uploadDebugData = UploadSessionDebugData(
                            sessionId = sessionUuid,
                            // every chunk of 3 packets takes its header values from its first packet
                            rawData = debugDataForSession.chunked(3) { packets ->
                                UploadSessionDebugData.UploadDebugData(
                                    raw = packets[0].raw,
                                    index = packets[0].index,
                                    linkQuality = when (packets[0].linkQuality) {
                                        // The when covers every Quality value, so it stays
                                        // exhaustive without an else branch. It sends the enum's
                                        // index instead of its name.
                                        Quality.GOOD -> Quality.GOOD.index
                                        Quality.BAD -> Quality.BAD.index
                                        Quality.UNKNOWN -> Quality.UNKNOWN.index
                                    },
                                    currentTemperature = packets[0].currentTemperature,
                                    calibrationTemperature = packets[0].calibrationTemperature,
                                    recoil = when (packets[0].recoil) {
                                        // Recoil is sent as 1 or 0 instead of a boolean.
                                        true -> 1
                                        false -> 0
                                    },
                                    odrSampleTime = packets[0].odrSampleTime,
                                    negativeAcceleration = packets[0].negativeAcceleration,
                                    positiveAcceleration = packets[0].positiveAcceleration,
                                    subPackets = packets.map {
                                        // Each packet in the chunk becomes one sub-packet. The
                                        // status strings are mapped to codes, and any string not
                                        // listed becomes -1.
                                        UploadSessionDebugData.UploadDebugData.UploadDebugDataSubPacket(
                                            time = it.time,
                                            value = it.value,
                                            freq = it.freq,
                                            valueRaw = it.valueRaw,
                                            validFlag = if (it.validFlag == "VALID") 1 else 0,
                                            filterInit = if (it.filterInit == "COMPLETE") 1 else 0,
                                            packetLossStatus = when (it.disturbanceStatus) {
                                                "FULL_DISTURBANCE" -> 3
                                                "NO_DISTURBANCE" -> 0
                                                "IRRELEVANT_DISTURBANCE" -> 1
                                                "FEEDBACK_RELEVANT_DISTURBANCE" -> 2
                                                else -> -1
                                            }
                                        )
                                    }
                                )
                            }
                        )

                        // Deletion runs only after the upload Single succeeds. If the upload
                        // fails, the local debug data is kept.
                        uploadApi.uploadDebugData(uploadDebugData)
                            .flatMap { uploadResponse: ResponseWrapper<Any> ->
                                Log.i(
                                    "Dalvirel",
                                    "\t✅ $className Uploading Debug Data for Session: $sessionUuid SUCCESS, now deleting debug data!"
                                )
                                // toSingle passes the upload response on after the delete
                                // Completable finishes, so each session emits one item to toList.
                                debugDataRepository.deleteDebugDataForSession(sessionUuid).toSingle {
                                    uploadResponse
                                }
                            }
                            .doOnSuccess {
                                // The log entry keeps only the first 8 characters of the UUID.
                                // This needs sessionUuid to be at least 8 characters long; a
                                // shorter one would throw inside this callback.
                                val logEntry = LogEntry(
                                    type = "debug_data_upload",
                                    payload =
                                    "✅ Upload Debug Data SUCCESS: sessionId: ${
                                        sessionUuid.substring(0, 8)
                                    }",
                                    createdAt = timestamp()
                                )
                                // The insert runs synchronously inside the Rx callback, on
                                // whatever thread the chain is using at that point.
                                db.loggingDao().insert(logEntry)
                            }
                            .doOnError { error ->
                                val logEntry = LogEntry(
                                    type = "debug_data_upload",
                                    payload =
                                    "❌ Upload Debug Data FAILURE: sessionId: ${
                                        sessionUuid.substring(0, 8)
                                    }. Reason: ${error.message}",
                                    createdAt = timestamp()
                                )
                                // The failure is logged here, and the error then moves on to
                                // onErrorReturn, where the worker's failure Result is built.
                                db.loggingDao().insert(logEntry)
                            }
                            .toObservable()
                    }
            }
            .toList()
            .map {
                // it.size is the number of sessions uploaded and deleted successfully. With
                // concatMap this is reached only if every complete session succeeded.
                Log.d(
                    "Dalvirel",
                    "\uD83D\uDD25\uD83D\uDD25 ✅✅ $className Uploading Debug Data for ${it.size} Sessions done!"
                )
                // The output Data carries a message under the key "data", which work observers can
                // read.
                val data = Data.Builder()
                    .putString("data", "Uploading Debug Data for ${it.size} Sessions done!")
                    .build()
                // A success Result means WorkManager treats this run as finished.
                Result.success(data)
            }
            .onErrorReturn {
                // onErrorReturn catches errors from any earlier step, including the initial
                // repository read and any session's upload or delete.
                CLog.w(" $className createWork error: ${it.message}")
                val data = Data.Builder()
                    .putString("data", "Uploading Debug Data error: ${it.message}")
                    .build()
                // Result.failure marks the work as failed rather than retrying it, so any data
                // left unuploaded waits for the next time this worker is enqueued.
                Result.failure(data)
            }
            .doOnError { error: Throwable ->
                val logEntry = LogEntry(
                    type = "debug_data_upload",
                    payload =
                    "❌ Upload $className FAILURE. Reason: ${error.message}",
                    createdAt = timestamp()
                )
                // This entry records a failure of the worker as a whole, separate from the
                // per-session failure entries.
                db.loggingDao().insert(logEntry)
            }
    }
}
