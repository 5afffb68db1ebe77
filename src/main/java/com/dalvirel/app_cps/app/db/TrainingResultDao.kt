/*
 * Looks up training results by id, singly or in bulk, and deletes them by id.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.TrainingResult

@Dao
interface TrainingResultDao : BaseDao<TrainingResult> {
    /**
     * Null when no result has this id.
     */
    @Query("SELECT * FROM TrainingResult WHERE id=:id")
    fun getById(id: Int): TrainingResult?

    @Query("SELECT * FROM TrainingResult WHERE id IN (:idList)")
    fun getAllByIds(idList: List<Int?>): List<TrainingResult>

    /**
     * Deletes by id, so no full TrainingResult object is needed.
     */
    @Query("DELETE FROM TrainingResult WHERE id=:id")
    fun delete(id: Int)
}
