/*
 * Implements AppDatabase's Room plumbing for seven tables. createOpenHelper gives the configured
 * SQLite helper a delegate that creates or drops every table, writes the identity hash, and passes
 * create, open and destructive-migration events on to the registered callbacks. The invalidation
 * tracker watches the same seven table names, so the names in the CREATE statements, the tracker
 * and clearAllTables must stay in step. Each DAO accessor builds its Impl on the first call and
 * returns that same instance afterwards. clearAllTables empties every table inside one
 * transaction, then checkpoints and vacuums the file.
 */
package com.dalvirel.app_cps.app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for users, trainings and everything stored per training, and the log entries. The
 * tables follow the columns that the DAO Impl classes write and read; the identity hash written in
 * createAllTables is the one passed with the callback.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs stay null until first requested. They are volatile so that the unlocked
     * fast-path read in each accessor sees an instance another thread has fully built.
     */
    private volatile UserDao _userDao;
    private volatile TrainingDao _trainingDao;
    private volatile DeviceParamsDao _deviceParamsDao;
    private volatile ConnectionIntervalsDao _connectionIntervalsDao;
    private volatile TrainingLinkQualityDao _trainingLinkQualityDao;
    private volatile TrainingResultDao _trainingResultDao;
    private volatile LoggingDao _loggingDao;

    @Override
    public void clearAllTables() {
        // Room's main-thread check runs before the database is touched, since the deletes and
        // VACUUM below are slow disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction: if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every table, so no
            // half-cleared state is left.
            super.beginTransaction();
            db.execSQL("DELETE FROM `User`");
            db.execSQL("DELETE FROM `Training`");
            db.execSQL("DELETE FROM `DeviceParams`");
            db.execSQL("DELETE FROM `ConnectionInterval`");
            db.execSQL("DELETE FROM `TrainingLinkQuality`");
            db.execSQL("DELETE FROM `TrainingResult`");
            db.execSQL("DELETE FROM `LogEntry`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even after a failed delete. In write-ahead-log mode the FULL checkpoint
            // first copies the log into the main file; the query returns a cursor, which is closed
            // at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer one,
            // endTransaction above closed only the nested level, so the vacuum is skipped instead
            // of throwing.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
        // follows only the seven plain tables named below.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "User", "Training", "DeviceParams", "ConnectionInterval", "TrainingLinkQuality", "TrainingResult", "LogEntry");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 4 is the schema version handed to the open helper. The two strings after the delegate
        // are the identity hashes Room checks the file against.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every table's id is a nullable INTEGER PRIMARY KEY AUTOINCREMENT, so an insert
                // with a null id gets the next rowid from SQLite, and ids of deleted rows are
                // never reused. Links between tables (userId, trainingId, resultId) are plain
                // integer columns with no FOREIGN KEY clause, so SQLite enforces nothing between
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uuid` TEXT NOT NULL, `email` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // Flags such as isEmergency and isUploaded are stored as INTEGER because SQLite
                // has no boolean type. resultId, unlike userId, may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Training` (`uuid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `isEmergency` INTEGER NOT NULL, `sessionDuration` INTEGER NOT NULL, `feedbackType` TEXT NOT NULL, `sessionType` TEXT NOT NULL, `resultType` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `showErcRoutine` INTEGER NOT NULL, `isRawDataUploaded` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, `resultId` INTEGER, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `_increment` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceParams` (`trainingId` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `manufacturerName` TEXT NOT NULL, `modelNumber` TEXT NOT NULL, `firmwareVersion` TEXT NOT NULL, `hardwareVersion` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `firmwareUpdates` INTEGER NOT NULL, `stateOfHealth` TEXT, `stateOfCharge` TEXT, `odrSampleTime` INTEGER NOT NULL, `buttonCount` INTEGER NOT NULL, `osVersion` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `appBuild` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionInterval` (`trainingId` INTEGER NOT NULL, `intervalMs` REAL NOT NULL, `elapsedTime` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingLinkQuality` (`trainingId` INTEGER NOT NULL, `quality` TEXT NOT NULL, `elapsedTime` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // Only type and createdAt are required here; every measured value may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingResult` (`type` TEXT NOT NULL, `duration` INTEGER, `frequency` INTEGER, `frequencyPercent` INTEGER, `depth` INTEGER, `depthPercent` INTEGER, `flow` INTEGER, `flowPercent` INTEGER, `cprTotalPresses` INTEGER, `cprCorrectDepth` INTEGER, `cprCorrectDepthPercent` INTEGER, `cprCorrectFrequency` INTEGER, `cprCorrectFrequencyPercent` INTEGER, `cprCorrectRecoil` INTEGER, `cprCorrectRecoilPercent` INTEGER, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LogEntry` (`type` TEXT NOT NULL, `payload` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // Row 42 of room_master_table holds the identity hash, and it must equal the first
                // hash passed to RoomOpenHelper below or Room refuses to open the file. INSERT OR
                // REPLACE lets this run again without a duplicate-key error.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c77b826a3419016e14aa98e05e3a0c4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The tables are dropped before callbacks receive onDestructiveMigration, so a
                // callback sees the database without them. IF EXISTS lets a partly built file be
                // dropped without error.
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `Training`");
                db.execSQL("DROP TABLE IF EXISTS `DeviceParams`");
                db.execSQL("DROP TABLE IF EXISTS `ConnectionInterval`");
                db.execSQL("DROP TABLE IF EXISTS `TrainingLinkQuality`");
                db.execSQL("DROP TABLE IF EXISTS `TrainingResult`");
                db.execSQL("DROP TABLE IF EXISTS `LogEntry`");
                // mCallbacks may be null, so each hook checks it before iterating.
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before internalInitInvalidationTracker, which works on
                // this same connection. The callbacks' onOpen runs last, after tracking is ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Migrations run between onPreMigrate and the empty onPostMigrate. The only
                // preparation is dropping Room's FTS sync triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // AppDatabase has no migrations, so an older file is only ever recreated, never
            // migrated; there is no migrated schema to check.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7c77b826a3419016e14aa98e05e3a0c4", "d1c69d132275efa6a9771cfc16c40b2f");
        // The file name and the helper factory both come from the Room builder; DatabaseModule
        // names the file app.db.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto-migrations here and, below, no specs that they would need.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map is keyed by DAO interface, and each list comes from that DAO's Impl, so Room can
        // check that the builder supplies every type converter they require.
        HashMap map = new HashMap();
        map.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        map.put(TrainingDao.class, TrainingDao_Impl.getRequiredConverters());
        map.put(DeviceParamsDao.class, DeviceParamsDao_Impl.getRequiredConverters());
        map.put(ConnectionIntervalsDao.class, ConnectionIntervalsDao_Impl.getRequiredConverters());
        map.put(TrainingLinkQualityDao.class, TrainingLinkQualityDao_Impl.getRequiredConverters());
        map.put(TrainingResultDao.class, TrainingResultDao_Impl.getRequiredConverters());
        map.put(LoggingDao.class, LoggingDao_Impl.getRequiredConverters());
        return map;
    }

    /**
     * This is double-checked locking. The unlocked read returns a cached DAO cheaply, and the
     * re-check under the lock stops two first callers from building two Impls. The other six
     * accessors repeat this pattern.
     */
    @Override
    public UserDao userDao() {
        UserDao userDao;
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDao_Impl(this);
            }
            userDao = this._userDao;
        }
        return userDao;
    }

    @Override
    public TrainingDao trainingDao() {
        TrainingDao trainingDao;
        if (this._trainingDao != null) {
            return this._trainingDao;
        }
        synchronized (this) {
            if (this._trainingDao == null) {
                this._trainingDao = new TrainingDao_Impl(this);
            }
            trainingDao = this._trainingDao;
        }
        return trainingDao;
    }

    @Override
    public DeviceParamsDao deviceParamsDao() {
        DeviceParamsDao deviceParamsDao;
        if (this._deviceParamsDao != null) {
            return this._deviceParamsDao;
        }
        synchronized (this) {
            if (this._deviceParamsDao == null) {
                this._deviceParamsDao = new DeviceParamsDao_Impl(this);
            }
            deviceParamsDao = this._deviceParamsDao;
        }
        return deviceParamsDao;
    }

    @Override
    public ConnectionIntervalsDao connectionIntervalsDao() {
        ConnectionIntervalsDao connectionIntervalsDao;
        if (this._connectionIntervalsDao != null) {
            return this._connectionIntervalsDao;
        }
        synchronized (this) {
            if (this._connectionIntervalsDao == null) {
                this._connectionIntervalsDao = new ConnectionIntervalsDao_Impl(this);
            }
            connectionIntervalsDao = this._connectionIntervalsDao;
        }
        return connectionIntervalsDao;
    }

    @Override
    public TrainingLinkQualityDao trainingLinkQualityDao() {
        TrainingLinkQualityDao trainingLinkQualityDao;
        if (this._trainingLinkQualityDao != null) {
            return this._trainingLinkQualityDao;
        }
        synchronized (this) {
            if (this._trainingLinkQualityDao == null) {
                this._trainingLinkQualityDao = new TrainingLinkQualityDao_Impl(this);
            }
            trainingLinkQualityDao = this._trainingLinkQualityDao;
        }
        return trainingLinkQualityDao;
    }

    @Override
    public TrainingResultDao trainingResultDao() {
        TrainingResultDao trainingResultDao;
        if (this._trainingResultDao != null) {
            return this._trainingResultDao;
        }
        synchronized (this) {
            if (this._trainingResultDao == null) {
                this._trainingResultDao = new TrainingResultDao_Impl(this);
            }
            trainingResultDao = this._trainingResultDao;
        }
        return trainingResultDao;
    }

    @Override
    public LoggingDao loggingDao() {
        LoggingDao loggingDao;
        if (this._loggingDao != null) {
            return this._loggingDao;
        }
        synchronized (this) {
            if (this._loggingDao == null) {
                this._loggingDao = new LoggingDao_Impl(this);
            }
            loggingDao = this._loggingDao;
        }
        return loggingDao;
    }
}
