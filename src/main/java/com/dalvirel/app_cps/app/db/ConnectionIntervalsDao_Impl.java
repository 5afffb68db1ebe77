/*
 * Implements ConnectionIntervalsDao on Room for the ConnectionInterval table: writes go through
 * three statement adapters built once in the constructor, and the one read maps cursor rows back
 * into ConnectionInterval objects. Each write method checks it is not inside a suspending
 * transaction, opens a transaction, runs its adapter, marks success and ends the transaction in
 * finally, so a thrown exception leaves nothing committed. The adapters bind entity fields into
 * fixed SQL with positional placeholders, so their bind order must match the column list in
 * createQuery.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dalvirel.app_cps.domain.models.ConnectionInterval;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConnectionIntervalsDao_Impl implements ConnectionIntervalsDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<ConnectionInterval> __deletionAdapterOfConnectionInterval;
    private final EntityInsertionAdapter<ConnectionInterval> __insertionAdapterOfConnectionInterval;
    private final EntityDeletionOrUpdateAdapter<ConnectionInterval> __updateAdapterOfConnectionInterval;

    public ConnectionIntervalsDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfConnectionInterval = new InsertionAdapter(this, database);
        this.__deletionAdapterOfConnectionInterval = new DeletionAdapter(this, database);
        this.__updateAdapterOfConnectionInterval = new UpdateAdapter(this, database);
    }

    /**
     * No type converters are needed, since every column maps to a primitive or Integer field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public void delete(ConnectionInterval connectionInterval) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Deletes the row whose id matches; an entity with a null id binds NULL, which equals
            // no row in SQL, so nothing is removed.
            this.__deletionAdapterOfConnectionInterval.handle(connectionInterval);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public void deleteAll(List<? extends ConnectionInterval> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows of the list are deleted in this one transaction; an empty list runs no
            // statement.
            this.__deletionAdapterOfConnectionInterval.handleMultiple((Iterable) list);
            this.__db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back, so a failure
            // partway through the list deletes none of it.
            this.__db.endTransaction();
        }
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public List<ConnectionInterval> getForTraining(int trainingId) {
        // The second argument is the number of ? placeholders; the query object comes from a
        // shared pool and must be released, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ConnectionInterval where (trainingId = ?) ORDER BY elapsedTime ASC", 1);
        query.bindLong(1, trainingId);
        this.__db.assertNotSuspendingTransaction();
        // false tells Room not to copy the cursor into memory first; null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Indexes are looked up by column name once, so the column order of select * does not
            // matter; a missing column throws IllegalArgumentException.
            int trainingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trainingId");
            int intervalMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intervalMs");
            int elapsedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "elapsedTime");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Sized to the row count; a training with no rows yields an empty list, not null.
            ArrayList<ConnectionInterval> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL id column becomes a null Integer rather than 0, matching how the adapters
                // write a null id.
                arrayList.add(new ConnectionInterval(cursor.getInt(trainingIdIndex), cursor.getFloat(intervalMsIndex), cursor.getLong(elapsedTimeIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public Long[] insert(ConnectionInterval... intervals) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one row id per argument, in argument order; inserting three intervals yields
            // a three-element array. With OR REPLACE, an interval whose id is already stored
            // overwrites that row.
            Long[] insertAndReturnIdsArrayBox = this.__insertionAdapterOfConnectionInterval.insertAndReturnIdsArrayBox(intervals);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsArrayBox;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public Long[] insertAll(List<? extends ConnectionInterval> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same as insert but for a list; an empty list gives an empty array.
            Long[] insertAndReturnIdsArrayBox = this.__insertionAdapterOfConnectionInterval.insertAndReturnIdsArrayBox((Collection) list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsArrayBox;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dalvirel.app_cps.app.db.ConnectionIntervalsDao
    public void update(ConnectionInterval connectionInterval) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Matches on the id held by the entity; the count of changed rows is dropped, so an id
            // that is not stored changes nothing and reports nothing.
            this.__updateAdapterOfConnectionInterval.handle(connectionInterval);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    static final class InsertionAdapter extends EntityInsertionAdapter<ConnectionInterval> {
        final ConnectionIntervalsDao_Impl dao;

        public InsertionAdapter(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
            super(database);
            this.dao = connectionIntervalsDao_Impl;
        }

        @Override
        public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
            // Placeholders 1 to 5 follow the column order in createQuery; a different order would
            // store values in the wrong columns.
            statement.bindLong(1, connectionInterval.getTrainingId());
            // The float intervalMs is widened to double for SQLite's REAL binding and read back
            // with getFloat.
            statement.bindDouble(2, connectionInterval.getIntervalMs());
            statement.bindLong(3, connectionInterval.getElapsedTime());
            statement.bindLong(4, connectionInterval.getCreatedAt());
            // A null id is bound as SQL NULL rather than 0.
            if (connectionInterval.getId() == null) {
                statement.bindNull(5);
            } else {
                statement.bindLong(5, connectionInterval.getId().intValue());
            }
        }

        @Override
        public String createQuery() {
            return "INSERT OR REPLACE INTO `ConnectionInterval` (`trainingId`,`intervalMs`,`elapsedTime`,`createdAt`,`id`) VALUES (?,?,?,?,?)";
        }
    }

    static final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<ConnectionInterval> {
        final ConnectionIntervalsDao_Impl dao;

        public DeletionAdapter(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
            super(database);
            this.dao = connectionIntervalsDao_Impl;
        }

        @Override
        public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
            // Only the id is needed, for the WHERE clause.
            if (connectionInterval.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, connectionInterval.getId().intValue());
            }
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `ConnectionInterval` WHERE `id` = ?";
        }
    }

    static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<ConnectionInterval> {
        final ConnectionIntervalsDao_Impl dao;

        public UpdateAdapter(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
            super(database);
            this.dao = connectionIntervalsDao_Impl;
        }

        @Override
        public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
            statement.bindLong(1, connectionInterval.getTrainingId());
            statement.bindDouble(2, connectionInterval.getIntervalMs());
            statement.bindLong(3, connectionInterval.getElapsedTime());
            statement.bindLong(4, connectionInterval.getCreatedAt());
            if (connectionInterval.getId() == null) {
                statement.bindNull(5);
            } else {
                statement.bindLong(5, connectionInterval.getId().intValue());
            }
            // The id is bound a second time for the WHERE clause.
            if (connectionInterval.getId() == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, connectionInterval.getId().intValue());
            }
        }

        @Override
        public String createQuery() {
            // Sets all five columns, id included, on the row found by placeholder 6; both
            // placeholders take the same id, so the key stays the same. OR REPLACE makes a
            // uniqueness conflict replace the other row instead of failing.
            return "UPDATE OR REPLACE `ConnectionInterval` SET `trainingId` = ?,`intervalMs` = ?,`elapsedTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
        }
    }
}
