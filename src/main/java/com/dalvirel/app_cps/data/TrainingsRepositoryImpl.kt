/*
 * Stores and reads trainings, their results, connection intervals, link qualities and device
 * parameters through the DAOs of the one shared AppDatabase. A training row points to its result
 * through resultId. Writing a result therefore inserts the result row first and then sets that
 * pointer on the training. Deleting goes the other way: the result and the pointer are cleared
 * before the training row is removed. Lookups by ID or UUID that find nothing throw
 * IllegalStateException from checkNotNull. Optional-returning methods carry a missing row as a
 * value instead of throwing.
 */
package com.dalvirel.app_cps.data

import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.ConnectionInterval
import com.dalvirel.app_cps.domain.models.ConnectionParams
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.TrainingLinkQuality
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.app_cps.domain.models.TrainingSession
import com.dalvirel.app_cps.domain.models.fromCpResult
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.internal.Quality
import com.dalvirel.lib_ui.extensions.fromCallable
import com.dalvirel.lib_ui.extensions.runBlocking
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.extensions.uuidString
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.toOptional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Locale

/**
 * Every method wraps synchronous calls on the DAOs of db in an Rx type, so callers get a Single,
 * Completable or Observable instead of the raw rows.
 */
class TrainingsRepositoryImpl(
    val db: AppDatabase
) : TrainingsRepository {
    /**
     * Returns the row ID the DAO assigned to the inserted training, so callers can use it right
     * away with getTraining, storeTrainingResult and the other ID-based methods.
     */
    override fun createTraining(
        userId: Int,
        trainingInfo: CreateTrainingInfo
    ): Single<Int> {
        return {
            // A new training gets a fresh UUID and starts as not uploaded, so upload queries can
            // pick it up.
            val training = Training(
                uuid = uuidString(),
                userId = userId,
                isEmergency = trainingInfo.isEmergency,
                sessionDuration = trainingInfo.sessionDurationSeconds,
                feedbackType = trainingInfo.feedbackType,
                sessionType = trainingInfo.sessionType,
                resultType = trainingInfo.resultType,
                frequency = trainingInfo.frequency,
                showErcRoutine = trainingInfo.showErcRoutine,
                isRawDataUploaded = false,
                isUploaded = false,
                createdAt = timestamp()
            )

            // Only one entity is inserted, so the first returned ID belongs to it; toInt narrows
            // the Long ID, for example 12L becomes 12.
            db.trainingDao()
                .insert(training)[0]
                .toInt()
        }.fromCallable()
    }


    /**
     * When the training has no linked result, nothing is deleted or updated.
     */
    override fun deleteResultsForTraining(
        trainingId: Int
    ): Completable {
        return {
            val resultId: Int? = db.trainingDao().getResultId(trainingId)
            if (resultId != null) {
                // The result row goes first, and the training's pointer is then set to null.
                // Afterwards getTrainingResult yields an empty Optional for this training instead
                // of looking up a removed ID.
                db.trainingResultDao()
                    .delete(resultId)

                db.trainingDao()
                    .updateResultId(
                        trainingId = trainingId,
                        resultId = null
                    )
            }
        }.runBlocking()
    }


    override fun deleteTraining(
        trainingId: Int
    ): Completable {
        // andThen starts the training delete only after the result cleanup completes, so a failed
        // cleanup leaves the training row in place.
        return deleteResultsForTraining(
            trainingId = trainingId
        ).andThen(
            {
                db.trainingDao()
                    .delete(trainingId)
            }.runBlocking()
        )
    }


    override fun getConnectionParamsForTraining(
        trainingId: Int
    ): Single<ConnectionParams> {
        return {
            // Both lists are read in the same callable, one query after the other, and bundled
            // into a single ConnectionParams.
            ConnectionParams(
                db.connectionIntervalsDao()
                    .getForTraining(trainingId),
                db.trainingLinkQualityDao()
                    .getForTraining(trainingId)
            )
        }.fromCallable()
    }


    override fun getDeviceParamsForTraining(
        trainingId: Int
    ): Single<Optional<DeviceParams>> {
        // The DAO result is wrapped with toOptional, so a training without stored device
        // parameters is carried as a value rather than a failure.
        return {
            db.deviceParamsDao()
                .getForTraining(trainingId)
                .toOptional()
        }.fromCallable()
    }


    override fun getLatestTraining(
        userId: Int
    ): Single<Training> {
        return {
            // Only the DAO's latest non-emergency training counts; when there is none,
            // checkNotNull throws with the user ID in the message.
            checkNotNull(
                db.trainingDao()
                    .getLatestNotEmergencyTrainingForUser(userId)
            ) {
                "No Training for User $userId stored!"
            }
        }.fromCallable()
    }


    override fun getResult(
        resultId: Int?
    ): Single<Optional<TrainingResult>> {
        return {
            // A null ID returns None without touching the database.
            if (resultId == null) {
                Optional.None
            } else {
                db.trainingResultDao()
                    .getById(resultId)
                    .toOptional()
            }
        }.fromCallable()
    }


    override fun getSessionByUuid(
        sessionUUID: String
    ): Single<TrainingSession> {
        return {
            // The nested getTrainingByUuid is run synchronously with blockingGet inside this
            // callable, so its failure for an unknown UUID is thrown from here.
            sessionUUID.let { uuid ->
                checkNotNull(
                    getTrainingByUuid(uuid)
                        .blockingGet()
                ) {
                    "No Session with UUID $uuid found!"
                }.run {
                    // Inside run, this is the found Training; the session keeps only its uuid and
                    // resultId.
                    TrainingSession(
                        uuid = this.uuid,
                        resultId = this.resultId
                    )
                }
            }
        }.fromCallable()
    }


    override fun getSessionIdsForRawDataUpload(): Single<List<String>> {
        return {
            // Returns the UUID-style string IDs that setSessionRawDataIsUploaded takes, not the
            // numeric training IDs.
            db.trainingDao()
                .trainingsIdsForRawDataUpload
        }.fromCallable()
    }


    override fun getTraining(
        trainingId: Int
    ): Single<Training> {
        return {
            checkNotNull(
                db.trainingDao()
                    .getById(trainingId)
            ) {
                "No Training with ID $trainingId stored!"
            }
        }.fromCallable()
    }


    override fun getTrainingByUuid(
        trainingUUID: String
    ): Single<Training> {
        return {
            checkNotNull(
                db.trainingDao()
                    .getByUUID(trainingUUID)
            ) {
                "No Training with UUID $trainingUUID found!"
            }
        }.fromCallable()
    }


    override fun getTrainingResult(
        trainingId: Int,
        cpFeedbackConfig: CpFeedbackConfig
    ): Single<Optional<TrainingResult>> {
        // Fails like getTraining when the training is missing. A null resultId and a resultId
        // without a stored row both give an empty Optional. For example, resultId 7 with no result
        // row 7 yields None.
        return getTraining(
            trainingId = trainingId
        ).map {
            // The safe call skips the result query entirely when the training has no linked
            // result.
            it.resultId
                ?.let { resultId ->
                    db.trainingResultDao()
                        .getById(resultId)
                }
                .toOptional()
        }
    }


    override fun getTrainings(
        userId: Int
    ): Single<List<Training>> {
        return {
            db.trainingDao()
                .getAllNotEmergencyForUser(userId)
        }.fromCallable()
    }


    override fun getTrainingsForUpload(
        userId: Int
    ): Single<List<Training>> {
        return {
            db.trainingDao()
                .getTrainingsForUpload(userId)
        }.fromCallable()
    }


    override fun observeTraining(
        trainingId: Int
    ): Observable<Training> {
        // The DAO's stream is converted with toObservable to match the repository's Observable
        // return type.
        return db.trainingDao()
            .observe(trainingId = trainingId)
            .toObservable()
    }


    override fun observeTrainings(
        userId: Int
    ): Observable<List<Training>> {
        return db.trainingDao()
            .observeAllNotEmergencyForUser(
                userId = userId
            )
            .toObservable()
    }


    override fun setSessionRawDataIsUploaded(
        sessionUUID: String,
        rawDataIsUploaded: Boolean
    ): Completable {
        return {
            // Keyed by session UUID, unlike setTrainingIsUploaded, which takes the numeric
            // training ID.
            db.trainingDao().updateRawDataIsUploaded(
                uuid = sessionUUID,
                isUploaded = rawDataIsUploaded
            )
        }.runBlocking()
    }


    override fun setTrainingIsUploaded(
        trainingId: Int,
        uploaded: Boolean
    ): Completable {
        return {
            db.trainingDao()
                .setIsUploaded(
                    id = trainingId,
                    isUploaded = uploaded
                )
        }.runBlocking()
    }


    // Each pair holds the time the interval was measured and the measured interval.
    override fun storeConnectionIntervalsForTraining(
        trainingId: Int,
        connectionIntervals: List<Pair<Long, Float>>
    ): Completable {
        return {
            // Every pair becomes one row with the same trainingId. The first value goes to
            // elapsedTime, the second to intervalMs, and createdAt is taken per row at mapping
            // time. An empty list inserts no rows.
            db.connectionIntervalsDao().insertAll(
                connectionIntervals.map { interval ->
                    ConnectionInterval(
                        trainingId = trainingId,
                        intervalMs = interval.second,
                        elapsedTime = interval.first,
                        createdAt = timestamp()
                    )
                }
            )
        }.runBlocking()
    }


    /**
     * No training ID parameter is taken, so the link to a training has to be set inside
     * deviceParams already.
     */
    override fun storeDeviceParamsForTraining(deviceParams: DeviceParams): Completable {
        return {
            db.deviceParamsDao().insert(deviceParams)
        }.runBlocking()
    }


    // Each pair holds the time the link quality was measured and the link quality.
    override fun storeLinkQualitiesForTraining(trainingId: Int, linkQualities: List<Pair<Long, Quality>>): Completable {
        return {
            db.trainingLinkQualityDao().insertAll(
                linkQualities.map { quality ->
                    TrainingLinkQuality(
                        trainingId = trainingId,
                        quality = quality.second.name.lowercase(Locale.getDefault()),
                        elapsedTime = quality.first,
                        createdAt = timestamp()
                    )
                }
            )
        }.runBlocking()
    }


    /**
     * The insert's first returned ID is narrowed to Int and then written into the training, which
     * links the new result to it.
     */
    override fun storeTrainingResult(trainingId: Int, storeTrainingResultInfo: StoreTrainingResultInfo): Completable {
        return {
            val resultId = db.trainingResultDao().insert(
                TrainingResult.fromCpResult(
                    storeTrainingResultInfo.result,
                    when (storeTrainingResultInfo.isEmergency) {
                        // Only true picks the Emergency type; every other value stores the result
                        // as a Training.
                        true -> TrainingResult.Type.Emergency
                        else -> TrainingResult.Type.Training
                    }
                )
            )[0].toInt()

            // The arguments are positional: the training ID first, then the new result ID.
            db.trainingDao().updateResultId(trainingId, resultId)
        }.runBlocking()
    }
}
