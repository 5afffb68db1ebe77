package com.dalvirel.app_cps.app.db

import android.util.Log
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvirel.app_cps.domain.models.Feedback
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Must equal the last end version in migrations. Room needs an unbroken 1→2→3 chain to open older
 * files.
 */
private const val DB_VERSION = 3

// Note: To modify the database you need to update a few things in different places. From top
// to bottom, so make sure to do it in the following order:
// 1. Increment the DB_VERSION
// 2. Add a new Migration in the companion and append it to the migrations
// 3. Implement the database migration from old to new db version
@Database(
    entities = [
        Feedback::class
    ],
    version = DB_VERSION,
)
abstract class FeedbackDatabase : RoomDatabase() {
    abstract fun feedbackDao(): FeedbackDao

    companion object {
        /**
         * Room chooses migrations by their start and end versions, not by array order. A file at
         * version 1 runs both steps in turn.
         */
        val migrations = arrayOf(
            object : Migration(1,2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Log.i("DB", "Start migrating FeedbackDatabase from 1 to 2")
                    // Crashlytics is skipped when LibHelper.isUnitTest() is true, so unit tests run
                    // without Firebase.
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/DB: Start migrating FeedbackDatabase from 1 to 2")
                    }

                    // Perform the migration
                    database.execSQL("ALTER TABLE `Feedback` ADD COLUMN `filterInit` TEXT NOT NULL DEFAULT 'NOTSET'")
                    // SQLite requires a default for an added NOT NULL column, and existing rows
                    // read 'NOTSET'. The type, nullability and default must match the Feedback
                    // entity, or Room rejects the migrated schema on open.
                    database.execSQL("ALTER TABLE `Feedback` ADD COLUMN `validFlag` TEXT NOT NULL DEFAULT 'NOTSET'")

                    // Reached only if both statements succeed, because a thrown exception aborts
                    // the migration.
                    Log.i("DB", "Done migrating FeedbackDatabase from 1 to 2")
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/DB: Done migrating FeedbackDatabase from 1 to 2")
                    }
                }
            },
            object : Migration(2,3) {
                // Adds a single column. Any later step needs a new Migration(3,4) and DB_VERSION
                // raised to 4.
                override fun migrate(database: SupportSQLiteDatabase) {
                    Log.i("DB", "Start migrating FeedbackDatabase from 2 to 3")
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/DB: Start migrating FeedbackDatabase from 2 to 3")
                    }

                    // Perform the migration
                    database.execSQL("ALTER TABLE `Feedback` ADD COLUMN `disturbanceStatus` TEXT NOT NULL DEFAULT 'NOTSET'")

                    Log.i("DB", "Done migrating FeedbackDatabase from 2 to 3")
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/DB: Done migrating FeedbackDatabase from 2 to 3")
                    }
                }
            },
        )
    }
}
