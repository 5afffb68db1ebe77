/*
 * Stores and manages the SQLite database that holds the Feedback table, built on Room's
 * RoomDatabase base class. createOpenHelper supplies a RoomOpenHelper delegate that creates,
 * drops, opens and validates the schema at version 3, and the framework calls these hooks when the
 * database is first created, migrated or opened. onOpen keeps the open connection and starts the
 * invalidation tracker that createInvalidationTracker set up for the Feedback table. feedbackDao
 * builds one FeedbackDao_Impl for this database the first time it is needed and then reuses it.
 */
package com.dalvirel.app_cps.app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeedbackDatabase_Impl extends FeedbackDatabase {
    /**
     * Cached DAO instance. It is volatile so the unsynchronized null check in feedbackDao sees an
     * instance that another thread has fully published.
     */
    private volatile FeedbackDao _feedbackDao;

    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, because the delete, checkpoint and VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Only the Feedback table is emptied. room_master_table and its row are left
            // untouched.
            db.execSQL("DELETE FROM `Feedback`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even when the delete threw. A full WAL checkpoint writes the log back into
            // the main database file before compaction, and the cursor is closed at once because
            // only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction, so it is skipped if an outer
            // transaction is still active after endTransaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The schema has no shadow tables and no views, so both maps are empty and Feedback is the
        // only table whose writes notify observers.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Feedback");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version. RoomOpenHelper compares it with the version on disk to decide
        // whether to create, migrate or just open the database.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is the only nullable column, and AUTOINCREMENT fills it when an insert leaves
                // it null. Every other column must be supplied.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Feedback` (`trainingUUID` TEXT NOT NULL, `time` INTEGER NOT NULL, `depth` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `recoil` INTEGER NOT NULL, `noflow` INTEGER NOT NULL, `recommendation` TEXT NOT NULL, `silence` INTEGER NOT NULL, `remainingPressures` INTEGER NOT NULL, `remainingVentilations` INTEGER NOT NULL, `trapezeDepth` INTEGER NOT NULL, `trapezeFrequency` INTEGER NOT NULL, `trapezeRecoil` INTEGER NOT NULL, `avgDepth` REAL NOT NULL, `avgFreq` REAL NOT NULL, `avgRecoil` REAL NOT NULL, `filterInit` TEXT NOT NULL, `validFlag` TEXT NOT NULL, `disturbanceStatus` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // A non-unique index on trainingUUID. onValidateSchema expects to find it under
                // exactly this name.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Feedback_trainingUUID` ON `Feedback` (`trainingUUID`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema's identity hash, which a later open reads back to check that
                // the file matches this schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e83c599ec2c74b080c8b303a4b75414b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called during a destructive migration. Registered callbacks are notified only
                // after the table has been dropped.
                db.execSQL("DROP TABLE IF EXISTS `Feedback`");
                List list = FeedbackDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List list = FeedbackDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored first, so the invalidation tracker setup and the
                // callbacks run against the open database.
                FeedbackDatabase_Impl.this.mDatabase = db;
                FeedbackDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = FeedbackDatabase_Impl.this.mCallbacks;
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
                // Removes full-text-search sync triggers before any migration runs. This schema
                // itself declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Describes the expected layout of Feedback. The boolean is the not-null flag, the
                // next number is the primary-key position (only id has one, at 1), and no column
                // has a default value.
                HashMap columns = new HashMap(20);
                columns.put("trainingUUID", new TableInfo.Column("trainingUUID", "TEXT", true, 0, null, 1));
                columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                columns.put("depth", new TableInfo.Column("depth", "INTEGER", true, 0, null, 1));
                columns.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, 1));
                columns.put("recoil", new TableInfo.Column("recoil", "INTEGER", true, 0, null, 1));
                columns.put("noflow", new TableInfo.Column("noflow", "INTEGER", true, 0, null, 1));
                columns.put("recommendation", new TableInfo.Column("recommendation", "TEXT", true, 0, null, 1));
                columns.put("silence", new TableInfo.Column("silence", "INTEGER", true, 0, null, 1));
                columns.put("remainingPressures", new TableInfo.Column("remainingPressures", "INTEGER", true, 0, null, 1));
                columns.put("remainingVentilations", new TableInfo.Column("remainingVentilations", "INTEGER", true, 0, null, 1));
                columns.put("trapezeDepth", new TableInfo.Column("trapezeDepth", "INTEGER", true, 0, null, 1));
                columns.put("trapezeFrequency", new TableInfo.Column("trapezeFrequency", "INTEGER", true, 0, null, 1));
                columns.put("trapezeRecoil", new TableInfo.Column("trapezeRecoil", "INTEGER", true, 0, null, 1));
                columns.put("avgDepth", new TableInfo.Column("avgDepth", "REAL", true, 0, null, 1));
                columns.put("avgFreq", new TableInfo.Column("avgFreq", "REAL", true, 0, null, 1));
                columns.put("avgRecoil", new TableInfo.Column("avgRecoil", "REAL", true, 0, null, 1));
                columns.put("filterInit", new TableInfo.Column("filterInit", "TEXT", true, 0, null, 1));
                columns.put("validFlag", new TableInfo.Column("validFlag", "TEXT", true, 0, null, 1));
                columns.put("disturbanceStatus", new TableInfo.Column("disturbanceStatus", "TEXT", true, 0, null, 1));
                columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(1);
                indices.add(new TableInfo.Index("index_Feedback_trainingUUID", false, Arrays.asList("trainingUUID"), Arrays.asList("ASC")));
                TableInfo expected = new TableInfo("Feedback", columns, foreignKeys, indices);
                // Reads the live table's columns, foreign keys and indices. A mismatch in any
                // name, type, nullability, key position or index makes equals return false.
                TableInfo found = TableInfo.read(db, "Feedback");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result makes RoomOpenHelper fail the open with this message, which
                // prints the expected and the found layouts side by side.
                return new RoomOpenHelper.ValidationResult(false, "Feedback(com.dalvirel.app_cps.domain.models.Feedback).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "e83c599ec2c74b080c8b303a4b75414b", "f63aff143a7784a3be48ee5363cad80b");
        // Registers the delegate as the SQLite open callback, opening the configured file name
        // through the factory taken from the configuration.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so this list and the required spec set below are both
        // empty.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Lists the type converters FeedbackDao_Impl needs, so Room can check them against the
        // converters supplied at build time.
        map.put(FeedbackDao.class, FeedbackDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public FeedbackDao feedbackDao() {
        FeedbackDao feedbackDao;
        // Fast path with no lock once the DAO exists.
        if (this._feedbackDao != null) {
            return this._feedbackDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both pass the first check still
            // create only one instance.
            if (this._feedbackDao == null) {
                this._feedbackDao = new FeedbackDao_Impl(this);
            }
            feedbackDao = this._feedbackDao;
        }
        return feedbackDao;
    }
}
