/*
 * Declares the Room database for users, trainings, device parameters, connection intervals, link
 * quality, training results and log entries. It hands out one DAO per entity through abstract
 * accessors that Room implements.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.dalvirel.app_cps.domain.models.ConnectionInterval
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.LogEntry
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.TrainingLinkQuality
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.app_cps.domain.models.User

/**
 * Room compares this number with the schema version stored on the device, so raising it needs a
 * matching Migration in migrations.
 */
private const val DB_VERSION = 4

@Database(
    entities = [
        User::class,
        Training::class,
        DeviceParams::class,
        ConnectionInterval::class,
        TrainingLinkQuality::class,
        TrainingResult::class,
        LogEntry::class,
    ],
    version = DB_VERSION,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun trainingDao(): TrainingDao
    abstract fun deviceParamsDao(): DeviceParamsDao
    abstract fun connectionIntervalsDao(): ConnectionIntervalsDao
    abstract fun trainingLinkQualityDao(): TrainingLinkQualityDao
    abstract fun trainingResultDao(): TrainingResultDao
    abstract fun loggingDao(): LoggingDao

    companion object {
        /**
         * Empty, so no upgrade steps are defined for any earlier schema version.
         */
        val migrations = emptyArray<Migration>()
    }
}
