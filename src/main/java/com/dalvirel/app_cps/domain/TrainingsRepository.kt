/*
 * Declares storage for trainings, keyed by an Int id and listed per Int user id, together with
 * their results, device parameters and connection metrics. createTraining yields the Int id that
 * the other per-training methods take. Writes and deletes return Completables, one-off reads
 * return Singles, and the observe methods return Observables. Sessions are addressed by UUID
 * string and have their own raw-data upload flag, separate from the training's uploaded flag.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.ConnectionParams
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.app_cps.domain.models.TrainingSession
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.internal.Quality
import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface TrainingsRepository {
    fun storeTrainingResult(
        trainingId: Int,
        storeTrainingResultInfo: StoreTrainingResultInfo
    ): Completable

    fun setTrainingIsUploaded(trainingId: Int, uploaded: Boolean): Completable

    /**
     * Takes a nullable result id and returns an Optional, so a missing result can be reported
     * without an error.
     */
    fun getResult(resultId: Int?): Single<Optional<TrainingResult>>

    fun getTraining(trainingId: Int): Single<Training>

    fun observeTraining(trainingId: Int): Observable<Training>

    fun deleteTraining(trainingId: Int): Completable

    fun getTrainingsForUpload(userId: Int): Single<List<Training>>

    /**
     * Unlike getResult, this looks up by training id and also needs a CpFeedbackConfig.
     */
    fun getTrainingResult(
        trainingId: Int,
        cpFeedbackConfig: CpFeedbackConfig
    ): Single<Optional<TrainingResult>>

    fun createTraining(userId: Int, trainingInfo: CreateTrainingInfo): Single<Int>

    fun getTrainings(userId: Int): Single<List<Training>>

    fun observeTrainings(userId: Int): Observable<List<Training>>

    fun getLatestTraining(userId: Int): Single<Training>

    fun deleteResultsForTraining(trainingId: Int): Completable

    fun storeDeviceParamsForTraining(deviceParams: DeviceParams): Completable

    /**
     * The Optional lets missing parameters come back as an empty value rather than an error.
     */
    fun getDeviceParamsForTraining(trainingId: Int): Single<Optional<DeviceParams>>

    /**
     * Link qualities and connection intervals are (elapsed time, value) pairs, stored per
     * training through separate methods.
     */
    fun storeLinkQualitiesForTraining(trainingId: Int, linkQualities: List<Pair<Long, Quality>>): Completable

    fun storeConnectionIntervalsForTraining(
        trainingId: Int,
        connectionIntervals: List<Pair<Long, Float>>
    ): Completable

    fun getConnectionParamsForTraining(trainingId: Int): Single<ConnectionParams>

    fun getSessionIdsForRawDataUpload(): Single<List<String>>

    /**
     * Sets the flag on a single session by UUID, apart from the training-level flag set by
     * setTrainingIsUploaded.
     */
    fun setSessionRawDataIsUploaded(sessionUUID: String, rawDataIsUploaded: Boolean): Completable

    fun getTrainingByUuid(trainingUUID: String): Single<Training>

    fun getSessionByUuid(sessionUUID: String): Single<TrainingSession>
}
