/*
 * Queries and updates trainings, keyed by numeric id or by trainingUUID. Most per-user lists leave
 * out emergency-stopped trainings and put the newest date first. Upload state sits in two flags:
 * isUploaded, set by id, and rawDataIsUploaded, set by UUID.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.Training
import io.reactivex.rxjava3.core.Flowable

@Dao
interface TrainingDao : BaseDao<Training> {
    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM TRAINING WHERE id=:id")
    fun getById(id: Int): Training?

    @Query("SELECT * FROM TRAINING WHERE id=:trainingId")
    fun observe(trainingId: Int): Flowable<Training>

    /**
     * Null when no training has this UUID.
     */
    @Query("SELECT * FROM TRAINING WHERE trainingUUID=:uuid")
    fun getByUUID(uuid: String): Training?

    // Rewrites the row unchanged so that observers of the table are notified
    @Query("UPDATE TRAINING SET state=state WHERE id=:id")
    fun triggerUpdate(id: Int)

    /**
     * The emergencyStop=0 filter excludes stopped trainings.
     */
    @Query("SELECT * FROM TRAINING WHERE userId=:userId AND emergencyStop=0 ORDER BY date DESC")
    fun getAllNotEmergencyForUser(userId: Int): List<Training>

    /**
     * Only trainings whose raw data is present and not yet uploaded, dated before the fixed cutoff in
     * the query, are returned, newest first.
     */
    @get:Query("SELECT trainingUUID FROM TRAINING WHERE rawDataIsUploaded=0 AND rawData IS NOT NULL AND date < 1745710932 ORDER BY date DESC")
    val trainingsIdsForRawDataUpload: List<String>

    /**
     * Null both when the row is missing and when no result is linked.
     */
    @Query("SELECT result_id FROM TRAINING WHERE id=:id")
    fun getResultId(id: Int): Int?

    @Query("UPDATE TRAINING SET result_id=:resultId WHERE id=:trainingId")
    fun updateResultId(trainingId: Int, resultId: Int?)

    /**
     * Matches by UUID, the same key that trainingsIdsForRawDataUpload returns.
     */
    @Query("UPDATE TRAINING SET rawDataIsUploaded=:isUploaded WHERE trainingUUID=:uuid")
    fun updateRawDataIsUploaded(uuid: String, isUploaded: Boolean)

    /**
     * Same filter and order as getAllNotEmergencyForUser, keeping only the first row.
     */
    @Query("SELECT * FROM TRAINING WHERE userId=:userId AND emergencyStop=0 ORDER BY date DESC LIMIT 1")
    fun getLatestNotEmergencyTrainingForUser(userId: Int): Training?

    @Query("SELECT * FROM TRAINING WHERE emergencyStop=0 AND userId=:userId ORDER BY date DESC")
    fun observeAllNotEmergencyForUser(userId: Int): Flowable<List<Training>>

    /**
     * The IS NOT NULL filter keeps nulls out despite the Int? element type, which matches
     * TrainingResultDao.getAllByIds.
     */
    @Query("SELECT result_id FROM TRAINING WHERE userId=:userId AND result_id IS NOT NULL")
    fun getAllResultIdsForUser(userId: Int): List<Int?>

    /**
     * Only finished, not emergency-stopped, not yet uploaded trainings qualify; setIsUploaded(id,
     * true) drops one from later results.
     */
    @Query("SELECT * FROM TRAINING WHERE isUploaded=0 AND state='DONE' AND emergencyStop=0 AND userId=:userId ORDER BY date DESC")
    fun getTrainingsForUpload(userId: Int): List<Training>

    /**
     * This statement removes only the TRAINING row and touches no other table.
     */
    @Query("DELETE FROM TRAINING WHERE id=:id")
    fun delete(id: Int)

    @Query("UPDATE TRAINING SET isUploaded=:isUploaded WHERE id=:id")
    fun setIsUploaded(id: Int, isUploaded: Boolean)
}
