/*
 * Reads and inserts Feedback rows keyed by the training UUID string, not the numeric training id.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.Feedback

@Dao
interface FeedbackDao {
    /**
     * Empty list when the UUID has no feedback.
     */
    @Query("SELECT * FROM Feedback WHERE trainingUUID=:trainingUUID")
    fun getFeedbackValuesForTraining(trainingUUID:String):List<Feedback>

    /**
     * Returns the new row ids in argument order.
     */
    @Insert
    fun insert(vararg obj: Feedback):Array<Long>
}
