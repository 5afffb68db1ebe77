/*
 * Reads the link quality records stored for one training, on top of the inherited generic writes.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.TrainingLinkQuality

@Dao
interface TrainingLinkQualityDao : BaseDao<TrainingLinkQuality> {
    /**
     * Returns an empty list when the training has none.
     */
    @Query("SELECT * FROM TrainingLinkQuality WHERE trainingId=:trainingId")
    fun getForTraining(trainingId: Int): List<TrainingLinkQuality>
}
