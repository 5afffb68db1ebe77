/*
 * Buffers batches of debug samples in a relay and writes them to a private SQLite table on
 * dbScheduler, while reads and deletes act on the same table directly. storeDebugData only queues
 * an InsertData. The subscriber set up in init drains the queue one batch at a time, binding each
 * sample to a single precompiled INSERT inside one transaction per batch. getDebugDataForSession
 * runs synchronously on the caller's thread. getDebugSessionsForUpload and
 * deleteDebugDataForSession are deferred Rx sources that do nothing until subscribed. DbHelper
 * builds the schema from the companion's SQL strings and the DbScheme column names.
 */
package com.dalvirel.app_cps.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import android.provider.BaseColumns
import android.util.Log
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.Quality
import com.jakewharton.rxrelay3.BehaviorRelay
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

class DebugDataRepositoryImpl(
    applicationContext: Context,
    val dbScheduler: Scheduler,
) : DebugDataRepository {

    /**
     * Decouples callers from disk writes: observeOn queues accepted batches and hands them to the
     * subscriber one after another, so batches never overlap on the shared statement.
     */
    private val dbRelay: BehaviorRelay<InsertData> = BehaviorRelay.create()
    private val dbHelper = DbHelper(applicationContext)

    /**
     * Compiled once and reused for every row; each bind call overwrites the value bound to that
     * slot for the previous row, so all 18 slots must be bound every time.
     */
    private val compiledInsertQuery: SQLiteStatement
    /**
     * Holds the relay subscription.
     */
    private val disposable: Disposable

    init {

        compiledInsertQuery = dbHelper.writableDatabase.compileStatement(SQL_INSERT_QUERY)

        // Each batch from the relay is written in one transaction on the db scheduler
        disposable = dbRelay.observeOn(dbScheduler).subscribe(
            { insertData ->
                try {
                    // If writableDatabase yields null, the elvis branch throws
                    // IllegalStateException, which the outer catch logs like any other batch
                    // failure.
                    dbHelper.writableDatabase?.let {
                        it.beginTransaction()
                        try {
                            // A failure on one sample is caught per row, so in a batch of 3 where
                            // the second insert throws, samples 1 and 3 are still committed.
                            insertData.data.forEach { cpDebugData ->
                                try {
                                    compiledInsertQuery.apply {
                                        // Bind positions 1 to 18 follow the column order in
                                        // SQL_INSERT_QUERY, so reordering either side silently
                                        // stores values in the wrong columns.
                                        bindString(1, insertData.traineeUUID)
                                        bindString(2, insertData.sessionUUID)
                                        bindLong(3, cpDebugData.index.toLong())
                                        bindString(4, cpDebugData.raw)
                                        bindLong(5, cpDebugData.odrSampleTime.toLong())
                                        bindLong(6, cpDebugData.time)
                                        bindDouble(7, cpDebugData.value)
                                        bindDouble(8, cpDebugData.freq)
                                        // Booleans are stored as 1 or 0, and
                                        // getDebugDataForSession reads back any value above 0 as
                                        // true.
                                        bindLong(9, if (cpDebugData.recoil) 1L else 0L)
                                        bindDouble(10, cpDebugData.valueRaw)
                                        bindString(11, cpDebugData.validFlag)
                                        bindString(12, cpDebugData.filterInit)
                                        bindLong(13, cpDebugData.currentTemperature.toLong())
                                        bindLong(14, cpDebugData.calibrationTemperature.toLong())
                                        bindLong(15, cpDebugData.positiveAcceleration.toLong())
                                        bindLong(16, cpDebugData.negativeAcceleration.toLong())
                                        bindString(17, cpDebugData.disturbanceStatus)
                                        // Stored by enum constant name so Quality.valueOf can
                                        // rebuild it on read; renaming a constant makes older rows
                                        // unreadable.
                                        bindString(18, cpDebugData.linkQuality.name)
                                        executeInsert()
                                    }
                                } catch (e: Throwable) {
                                    Log.w("Dalvirel", "Issue inserting into DB", e)
                                    // Crashlytics reporting is skipped whenever
                                    // LibHelper.isUnitTest() returns true.
                                    if (!LibHelper.isUnitTest()) {
                                        FirebaseCrashlytics.getInstance().log("W/Dalvirel: Issue inserting into DB")
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                }
                            }
                            // Reached even when some rows failed, because per-row exceptions never
                            // leave the loop, so a partly failed batch still commits.
                            it.setTransactionSuccessful()
                        } finally {
                            // endTransaction commits only if setTransactionSuccessful ran; an
                            // exception escaping the loop rolls back the whole batch.
                            it.endTransaction()
                        }
                    } ?: error("Error while try storing Debug Data: Debug DB is null")
                } catch (e: Throwable) {
                    // Swallowing the exception keeps the subscription alive, since an exception
                    // thrown from the onNext lambda would end the stream and stop every later
                    // batch from being written.
                    Log.w("DebugDataRepositoryImpl", "Issue while storing batch", e)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/DebugDataRepositoryImpl: Issue while storing batch")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            },
            { throwable ->
                Log.w("DebugDataRepositoryImpl", "Issue while observing", throwable)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/DebugDataRepositoryImpl: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }
        )
    }

    /**
     * Returns as soon as the batch is queued, so rows appear in the table only after dbScheduler
     * processes it, and write errors never reach the caller.
     */
    override fun storeDebugData(
        traineeUUID: String,
        sessionUUID: String,
        data: Array<CpDebugData>,
    ) = dbRelay.accept(
        InsertData(
            traineeUUID = traineeUUID,
            sessionUUID = sessionUUID,
            data = data
        )
    )

    /**
     * Reads on the caller's thread and bypasses the relay, so batches still queued are not
     * returned. With write-ahead logging enabled, this read can run while a write transaction is
     * open. Returns an empty list when the session has no rows.
     */
    override fun getDebugDataForSession(sessionUUID: String): List<CpDebugData> {
        val db = dbHelper.readableDatabase
        val cpData = mutableListOf<CpDebugData>()
        val pickQuery = "SELECT * FROM ${DbScheme.Entry.TABLE_NAME} WHERE ${DbScheme.Entry.COLUMN_NAME_SESSION_UUID} = ?"

        val result = db.rawQuery(pickQuery, arrayOf(sessionUUID))

        // getColumnIndex returns -1 for an absent column; SELECT * returns every column created by
        // SQL_CREATE_TABLE.
        val idxIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_INDEX)
        val rawIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_RAW)
        val odrSampleTimeIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_ODR_SAMPLE_TIME)
        val timeIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_TIME)
        val valueIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_VALUE)
        val freqIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_FREQ)
        val recoilIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_RECOIL)
        val valueRawIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_VALUE_RAW)
        val validFlagIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_VALID_FLAG)
        val filterInitIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_FILTER_INIT)
        val currentTempIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_CURRENT_TEMPERATURE)
        val calibrationTempIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_CALIBRATION_TEMPERATURE)
        val positiveAccIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_POSITIVE_ACCELERATION)
        val negativeAccIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_NEGATIVE_ACCELERATION)
        val disturbanceIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_DISTURBANCE)
        val linkQualityIdx = result.getColumnIndex(DbScheme.Entry.COLUMN_NAME_LINK_QUALITY)

        // The cursor starts before the first row, so the loop body runs once per matching row and
        // zero times on an empty result.
        while (result.moveToNext()) {
            cpData.add(
                CpDebugData(
                    index = result.getInt(idxIdx),
                    raw = result.getString(rawIdx),
                    odrSampleTime = result.getInt(odrSampleTimeIdx),
                    time = result.getLong(timeIdx),
                    value = result.getDouble(valueIdx),
                    freq = result.getDouble(freqIdx),
                    recoil = result.getInt(recoilIdx) > 0,
                    valueRaw = result.getDouble(valueRawIdx),
                    validFlag = result.getString(validFlagIdx),
                    filterInit = result.getString(filterInitIdx),
                    currentTemperature = result.getInt(currentTempIdx),
                    calibrationTemperature = result.getInt(calibrationTempIdx),
                    positiveAcceleration = result.getInt(positiveAccIdx),
                    negativeAcceleration = result.getInt(negativeAccIdx),
                    disturbanceStatus = result.getString(disturbanceIdx),
                    linkQuality = Quality.valueOf(result.getString(linkQualityIdx))
                )
            )
        }

        result.close()

        return cpData
    }

    /**
     * Deferred: the query runs on whichever thread subscribes, and it emits every distinct session
     * UUID still stored, or an empty list.
     */
    override fun getDebugSessionsForUpload(): Single<List<String>> =
        Single.fromCallable {
            val db = dbHelper.readableDatabase
            val sessions = mutableListOf<String>()
            val pickQuery = "SELECT DISTINCT(${DbScheme.Entry.COLUMN_NAME_SESSION_UUID}) FROM ${DbScheme.Entry.TABLE_NAME}"

            val result = db.rawQuery(pickQuery, emptyArray())

            while (result.moveToNext()) {
                // Column 0 is the single DISTINCT column.
                sessions.add(result.getString(0))
            }

            result.close()

            sessions
        }

    /**
     * Removes every row of the session when subscribed; it completes normally even if no row
     * matched.
     */
    override fun deleteDebugDataForSession(sessionUUID: String): Completable =
        Completable.fromAction {
            dbHelper.writableDatabase.delete(
                DbScheme.Entry.TABLE_NAME,
                "${DbScheme.Entry.COLUMN_NAME_SESSION_UUID} = ?",
                arrayOf(sessionUUID)
            )
        }

    /**
     * One queued batch: all samples in data share the same trainee and session UUIDs.
     */
    class InsertData(
        val traineeUUID: String,
        val sessionUUID: String,
        val data: Array<CpDebugData>,
    )

    companion object {
        /**
         * The column list and types must stay in step with SQL_INSERT_QUERY and the cursor
         * getters. Changing them only takes effect for existing installs if DB_VERSION changes,
         * which makes onUpgrade rebuild the table.
         */
        const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `${DbScheme.Entry.TABLE_NAME}`" +
                " (`_id` INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", `${DbScheme.Entry.COLUMN_NAME_TRAINEE_UUID}` TEXT NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_SESSION_UUID}` TEXT NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_INDEX}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_RAW}` TEXT NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_ODR_SAMPLE_TIME}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_TIME}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_VALUE}` REAL NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_FREQ}` REAL NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_RECOIL}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_VALUE_RAW}` REAL NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_VALID_FLAG}` TEXT" +
                ", `${DbScheme.Entry.COLUMN_NAME_FILTER_INIT}` TEXT" +
                ", `${DbScheme.Entry.COLUMN_NAME_CURRENT_TEMPERATURE}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_CALIBRATION_TEMPERATURE}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_POSITIVE_ACCELERATION}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_NEGATIVE_ACCELERATION}` INTEGER NOT NULL" +
                ", `${DbScheme.Entry.COLUMN_NAME_DISTURBANCE}` TEXT" +
                ", `${DbScheme.Entry.COLUMN_NAME_LINK_QUALITY}` TEXT" +
                " )"
        /**
         * Indexes session_uuid, the column filtered by both the per-session SELECT and the DELETE.
         */
        const val SQL_CREATE_INDEX = "CREATE INDEX IF NOT EXISTS `index_${DbScheme.Entry.TABLE_NAME}_${DbScheme.Entry.COLUMN_NAME_SESSION_UUID}` ON `${DbScheme.Entry.TABLE_NAME}` (`${DbScheme.Entry.COLUMN_NAME_SESSION_UUID}`)"
        const val SQL_INSERT_QUERY = "INSERT INTO ${DbScheme.Entry.TABLE_NAME} (" +
                "${DbScheme.Entry.COLUMN_NAME_TRAINEE_UUID}" +
                ", ${DbScheme.Entry.COLUMN_NAME_SESSION_UUID}" +
                ", ${DbScheme.Entry.COLUMN_NAME_INDEX}" +
                ", ${DbScheme.Entry.COLUMN_NAME_RAW}" +
                ", ${DbScheme.Entry.COLUMN_NAME_ODR_SAMPLE_TIME}" +
                ", ${DbScheme.Entry.COLUMN_NAME_TIME}" +
                ", ${DbScheme.Entry.COLUMN_NAME_VALUE}" +
                ", ${DbScheme.Entry.COLUMN_NAME_FREQ}" +
                ", ${DbScheme.Entry.COLUMN_NAME_RECOIL}" +
                ", ${DbScheme.Entry.COLUMN_NAME_VALUE_RAW}" +
                ", ${DbScheme.Entry.COLUMN_NAME_VALID_FLAG}" +
                ", ${DbScheme.Entry.COLUMN_NAME_FILTER_INIT}" +
                ", ${DbScheme.Entry.COLUMN_NAME_CURRENT_TEMPERATURE}" +
                ", ${DbScheme.Entry.COLUMN_NAME_CALIBRATION_TEMPERATURE}" +
                ", ${DbScheme.Entry.COLUMN_NAME_POSITIVE_ACCELERATION}" +
                ", ${DbScheme.Entry.COLUMN_NAME_NEGATIVE_ACCELERATION}" +
                ", ${DbScheme.Entry.COLUMN_NAME_DISTURBANCE}" +
                ", ${DbScheme.Entry.COLUMN_NAME_LINK_QUALITY}" +
                " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        const val SQL_DROP_TABLE = "DROP TABLE IF EXISTS `${DbScheme.Entry.TABLE_NAME}`"


        /**
         * Places the database file under the app's external files directory rather than the
         * default database path.
         */
        class DbHelper(applicationContext: Context) :
            SQLiteOpenHelper(
                applicationContext,
                File(applicationContext.getExternalFilesDir(null)!!.absolutePath, DB_NAME).absolutePath,
                null,
                DB_VERSION
            ) {

            companion object {
                /**
                 * Any change to this number makes onUpgrade or onDowngrade drop the table and
                 * recreate it, discarding all stored debug data.
                 */
                const val DB_VERSION = 8
                const val DB_NAME = "debugdata.db"
            }

            override fun onConfigure(db: SQLiteDatabase) {
                // Called before onCreate, onUpgrade and onOpen, so every connection uses
                // write-ahead logging.
                db.enableWriteAheadLogging()
            }

            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(SQL_CREATE_TABLE)
                db.execSQL(SQL_CREATE_INDEX)
            }

            /**
             * Downgrades take the same path as upgrades: the data is dropped and the table is
             * rebuilt.
             */
            override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
                onUpgrade(db, oldVersion, newVersion)

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                // The table is dropped rather than migrated, so unsent rows are lost on any
                // version change.
                db.execSQL(SQL_DROP_TABLE)
                onCreate(db)
            }
        }

        /**
         * Single source of table and column names, shared by the create, insert, select and delete
         * statements; the `_id` key is declared in SQL_CREATE_TABLE itself.
         */
        object DbScheme {
            object Entry : BaseColumns {
                const val TABLE_NAME = "debugdata"
                const val COLUMN_NAME_TRAINEE_UUID = "trainee_uuid"
                const val COLUMN_NAME_SESSION_UUID = "session_uuid"
                const val COLUMN_NAME_INDEX = "idx"
                const val COLUMN_NAME_RAW = "raw"
                const val COLUMN_NAME_ODR_SAMPLE_TIME = "odrSampleTime"
                const val COLUMN_NAME_TIME = "time"
                const val COLUMN_NAME_VALUE = "value"
                const val COLUMN_NAME_FREQ = "freq"
                const val COLUMN_NAME_RECOIL = "recoil"
                const val COLUMN_NAME_VALUE_RAW = "valueRaw"
                const val COLUMN_NAME_VALID_FLAG = "validFlag"
                const val COLUMN_NAME_FILTER_INIT = "filterInit"
                const val COLUMN_NAME_CURRENT_TEMPERATURE = "currentTemperature"
                const val COLUMN_NAME_CALIBRATION_TEMPERATURE = "calibrationTemperature"
                const val COLUMN_NAME_POSITIVE_ACCELERATION = "positiveAcceleration"
                const val COLUMN_NAME_NEGATIVE_ACCELERATION = "negativeAcceleration"
                const val COLUMN_NAME_DISTURBANCE = "disturbance"
                const val COLUMN_NAME_LINK_QUALITY = "linkQuality"
            }
        }
    }
}
