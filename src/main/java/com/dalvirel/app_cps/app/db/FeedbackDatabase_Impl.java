package com.dalvirel.app_cps.app.db;

import androidx.room.a0_2;
import androidx.room.c_2;
import androidx.room.m_2;
import androidx.room.y_2;
import androidx.room.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v1.a_2;
import v1.f_2;

import x1.b_2;
import x1.e_2;

import y1.g_2;

/**
 * Room database for the single Feedback table. The schema appears in three places that must agree:
 * the CREATE statements, the column map in onValidateSchema, and the identity hash passed with the
 * callback.
 */
public final class FeedbackDatabase_Impl extends FeedbackDatabase {
    private volatile FeedbackDao _feedbackDao;

    @Override
    public void clearAllTables() {
        // Keeps the delete, the checkpoint and the VACUUM below off the main thread.
        super.assertNotMainThread();
        b_2 db = ((g_2) super.getOpenHelper()).a();
        try {
            super.beginTransaction();
            // Only Feedback is cleared; room_master_table keeps its row, so the stored identity
            // hash survives.
            db.q("DELETE FROM `Feedback`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint and the VACUUM check happen even when the delete
            // threw. VACUUM must stay after endTransaction because SQLite refuses VACUUM inside a
            // transaction.
            db.c0("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.K()) {
                db.q("VACUUM");
            }
        }
    }

    @Override
    public m_2 createInvalidationTracker() {
        // No shadow tables and no views; Feedback is the only table observed for changes.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new m_2(this, shadowTablesMap, viewTables, "Feedback");
    }

    @Override
    public e_2 createOpenHelper(c_2 configuration) {
        // The first hash string passed after this callback must equal the identity_hash written
        // into room_master_table in createAllTables.
        a0_2 callback = new a0_2(configuration, new y_2(3) {
            @Override
            public void createAllTables(b_2 db) {
                // Every column except id is NOT NULL. id is the AUTOINCREMENT primary key, so ids
                // of deleted rows are not handed out again. Column names, types and nullability
                // here must match onValidateSchema exactly.
                db.q("CREATE TABLE IF NOT EXISTS `Feedback` (`trainingUUID` TEXT NOT NULL, `time` INTEGER NOT NULL, `depth` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `recoil` INTEGER NOT NULL, `noflow` INTEGER NOT NULL, `recommendation` TEXT NOT NULL, `silence` INTEGER NOT NULL, `remainingPressures` INTEGER NOT NULL, `remainingVentilations` INTEGER NOT NULL, `trapezeDepth` INTEGER NOT NULL, `trapezeFrequency` INTEGER NOT NULL, `trapezeRecoil` INTEGER NOT NULL, `avgDepth` REAL NOT NULL, `avgFreq` REAL NOT NULL, `avgRecoil` REAL NOT NULL, `filterInit` TEXT NOT NULL, `validFlag` TEXT NOT NULL, `disturbanceStatus` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.q("CREATE INDEX IF NOT EXISTS `index_Feedback_trainingUUID` ON `Feedback` (`trainingUUID`)");
                db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row for that id, so running this again
                // replaces the hash rather than adding a row.
                db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e83c599ec2c74b080c8b303a4b75414b')");
            }

            @Override
            public void dropAllTables(b_2 db) {
                db.q("DROP TABLE IF EXISTS `Feedback`");
                List list = FeedbackDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((i2.b_2) it.next()).getClass();
                    }
                }
            }

            @Override
            public void onCreate(b_2 db) {
                List list = FeedbackDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((i2.b_2) it.next()).getClass();
                        s8.b_2.o(db, "db");
                    }
                }
            }

            @Override
            public void onOpen(b_2 db) {
                // The database is stored before the invalidation tracker is set up and before the
                // callbacks run, so both already see the open database.
                FeedbackDatabase_Impl.this.mDatabase = db;
                FeedbackDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = FeedbackDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((i2.b_2) it.next()).a(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(b_2 db) {
            }

            @Override
            public void onPreMigrate(b_2 db) {
                qb.y_2.b(db);
            }

            @Override
            public z_2 onValidateSchema(b_2 db) {
                HashMap columns = new HashMap(20);
                columns.put("trainingUUID", new v1.b_2("trainingUUID", "TEXT", true, 0, null, 1));
                columns.put("time", new v1.b_2("time", "INTEGER", true, 0, null, 1));
                columns.put("depth", new v1.b_2("depth", "INTEGER", true, 0, null, 1));
                columns.put("frequency", new v1.b_2("frequency", "INTEGER", true, 0, null, 1));
                columns.put("recoil", new v1.b_2("recoil", "INTEGER", true, 0, null, 1));
                columns.put("noflow", new v1.b_2("noflow", "INTEGER", true, 0, null, 1));
                columns.put("recommendation", new v1.b_2("recommendation", "TEXT", true, 0, null, 1));
                columns.put("silence", new v1.b_2("silence", "INTEGER", true, 0, null, 1));
                columns.put("remainingPressures", new v1.b_2("remainingPressures", "INTEGER", true, 0, null, 1));
                columns.put("remainingVentilations", new v1.b_2("remainingVentilations", "INTEGER", true, 0, null, 1));
                columns.put("trapezeDepth", new v1.b_2("trapezeDepth", "INTEGER", true, 0, null, 1));
                columns.put("trapezeFrequency", new v1.b_2("trapezeFrequency", "INTEGER", true, 0, null, 1));
                columns.put("trapezeRecoil", new v1.b_2("trapezeRecoil", "INTEGER", true, 0, null, 1));
                columns.put("avgDepth", new v1.b_2("avgDepth", "REAL", true, 0, null, 1));
                columns.put("avgFreq", new v1.b_2("avgFreq", "REAL", true, 0, null, 1));
                columns.put("avgRecoil", new v1.b_2("avgRecoil", "REAL", true, 0, null, 1));
                columns.put("filterInit", new v1.b_2("filterInit", "TEXT", true, 0, null, 1));
                columns.put("validFlag", new v1.b_2("validFlag", "TEXT", true, 0, null, 1));
                columns.put("disturbanceStatus", new v1.b_2("disturbanceStatus", "TEXT", true, 0, null, 1));
                // id is the only nullable column and the only one with a primary-key position (1),
                // matching the AUTOINCREMENT column in createAllTables.
                columns.put("id", new v1.b_2("id", "INTEGER", false, 1, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(1);
                indices.add(new v1.e_2("index_Feedback_trainingUUID", false, Arrays.asList("trainingUUID"), Arrays.asList("ASC")));
                f_2 expected = new f_2("Feedback", columns, foreignKeys, indices);
                f_2 found = f_2.a(db, "Feedback");
                // Any difference in a column, index or foreign key fails validation; the message
                // carries both the expected and the found table.
                if (expected.equals(found)) {
                    return new z_2(null, true);
                }
                return new z_2("Feedback(com.dalvirel.app_cps.domain.models.Feedback).\n Expected:\n" + expected + "\n Found:\n" + found, false);
            }
        }, "e83c599ec2c74b080c8b303a4b75414b", "f63aff143a7784a3be48ee5363cad80b");
        x1.c_2 helperConfig = a_2.g(configuration.a);
        helperConfig.b = configuration.b;
        helperConfig.c = callback;
        return configuration.c.a(helperConfig.a());
    }

    @Override
    public List<u1.b_2> getAutoMigrations(Map<Class<? extends u1.a_2>, u1.a_2> map) {
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends u1.a_2>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(FeedbackDao.class, FeedbackDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    public FeedbackDao feedbackDao() {
        FeedbackDao feedbackDao;
        // Double-checked locking: the volatile field lets this fast path skip the lock. The second
        // null check under the lock ensures only one FeedbackDao_Impl is created.
        if (this._feedbackDao != null) {
            return this._feedbackDao;
        }
        synchronized (this) {
            if (this._feedbackDao == null) {
                this._feedbackDao = new FeedbackDao_Impl(this);
            }
            feedbackDao = this._feedbackDao;
        }
        return feedbackDao;
    }
}
