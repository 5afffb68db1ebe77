/*
 * Looks up the device parameters stored for one training, on top of the inherited writes.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.DeviceParams

@Dao
interface DeviceParamsDao: BaseDao<DeviceParams> {
    /**
     * Null when no row exists for the training.
     */
    @Query("SELECT * FROM DeviceParams WHERE trainingId=:trainingId")
    fun getForTraining(trainingId: Int): DeviceParams?
}
