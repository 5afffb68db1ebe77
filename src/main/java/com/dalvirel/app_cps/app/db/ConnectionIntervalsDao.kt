/*
 * Reads the connection intervals recorded for one training, on top of the inherited generic
 * writes.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.ConnectionInterval

@Dao
interface ConnectionIntervalsDao : BaseDao<ConnectionInterval> {
    /**
     * Returns an empty list when the training has none.
     */
    @Query("SELECT * FROM ConnectionInterval WHERE trainingId=:trainingId")
    fun getForTraining(trainingId: Int): List<ConnectionInterval>
}
