/*
 * Gives Room-backed storage of TrainingLinkQuality rows, with single and batch inserts, updates
 * and deletes, and a read of every row for one training ordered by elapsed time. Each write method
 * runs inside its own transaction on the shared RoomDatabase and hands the entity to one of three
 * adapter classes, each of which owns one SQL statement and binds the entity's fields to its
 * placeholders. The read builds its query by hand and maps each cursor row back into a
 * TrainingLinkQuality through its constructor.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrainingLinkQualityDao_Impl implements TrainingLinkQualityDao {
    /**
     * Database shared by every method and adapter; all transactions and queries go through it.
     */
    private final RoomDatabase __db;

    /**
     * Used by both insert and insertAll, so the two share one INSERT OR REPLACE statement.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTrainingLinkQuality;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrainingLinkQuality;

    /**
     * Kept apart from the deletion adapter because both extend the same base class but carry
     * different SQL and bindings.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrainingLinkQuality;

    public TrainingLinkQualityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTrainingLinkQuality = new InsertionAdapter(this, __db);
        this.__deletionAdapterOfTrainingLinkQuality = new DeletionAdapter(this, __db);
        this.__updateAdapterOfTrainingLinkQuality = new UpdateAdapter(this, __db);
    }

    @Override
    public void delete(final TrainingLinkQuality metric) {
        // Fails fast when called from inside a suspending transaction, since this method uses the
        // blocking transaction API.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfTrainingLinkQuality.handle(metric);
            // Reached only if the adapter did not throw; otherwise endTransaction in the finally
            // block rolls the change back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long[] insert(final TrainingLinkQuality... metric) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one boxed row id per entity, in argument order, so inserting two entities
            // gives an array of length two.
            final Long[] _result = this.__insertionAdapterOfTrainingLinkQuality.insertAndReturnIdsArrayBox(metric);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final TrainingLinkQuality metric) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The count of rows changed that handle returns is dropped, so an update that matches
            // nothing passes silently.
            this.__updateAdapterOfTrainingLinkQuality.handle(metric);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<? extends TrainingLinkQuality> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All deletions share one transaction, so a failure partway through undoes the earlier
            // ones as well.
            this.__deletionAdapterOfTrainingLinkQuality.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<TrainingLinkQuality> getForTraining(final int trainingId) {
        final String _sql = "select * from TrainingLinkQuality where (trainingId = ?) ORDER BY elapsedTime ASC";
        // The 1 is the number of bind arguments the query expects, matching the single
        // placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind indexes are 1-based, so index 1 fills the one placeholder in the WHERE clause.
        _statement.bindLong(_argIndex, trainingId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
            final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized to the row count up front; with no matching rows the method returns an empty
            // list, never null.
            final List<TrainingLinkQuality> _result = new ArrayList<TrainingLinkQuality>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrainingLinkQuality _item;
                final int _tmpTrainingId;
                _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                final String _tmpQuality;
                _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                final long _tmpElapsedTime;
                _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final Integer _tmpId;
                // The id column may hold NULL, so it is read into a boxed Integer rather than
                // through getInt, which cannot represent NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item = new TrainingLinkQuality(_tmpTrainingId,_tmpQuality,_tmpElapsedTime,_tmpCreatedAt,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen even when mapping throws, so
            // both are freed on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long[] insertAll(final List<? extends TrainingLinkQuality> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same path as insert, but takes a list; ids come back in list order.
            final Long[] _result = this.__insertionAdapterOfTrainingLinkQuality.insertAndReturnIdsArrayBox(list);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns an empty list because every column here maps to a built-in type and needs no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    static final class InsertionAdapter extends EntityInsertionAdapter<TrainingLinkQuality> {
        final TrainingLinkQualityDao_Impl dao;

        public InsertionAdapter(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
            super(__db);
            this.dao = dao;
        }

        public String createQuery() {
            // On a conflict with an existing row the old row is replaced rather than the insert
            // failing, so saving an entity with an existing id overwrites it.
            return "INSERT OR REPLACE INTO `TrainingLinkQuality` (`trainingId`,`quality`,`elapsedTime`,`createdAt`,`id`) VALUES (?,?,?,?,?)";
        }

        public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
            statement.bindLong(1, entity.getTrainingId());
            statement.bindString(2, entity.getQuality());
            statement.bindLong(3, entity.getElapsedTime());
            statement.bindLong(4, entity.getCreatedAt());
            // A missing id is bound as SQL NULL instead of calling intValue on null.
            if (entity.getId() == null) {
                statement.bindNull(5);
            } else {
                statement.bindLong(5, entity.getId().intValue());
            }
        }
    }

    static final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<TrainingLinkQuality> {
        final TrainingLinkQualityDao_Impl dao;

        public DeletionAdapter(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
            super(__db);
            this.dao = dao;
        }

        public String createQuery() {
            // Matches on id only, so the other fields of the passed entity play no part in which
            // row is deleted.
            return "DELETE FROM `TrainingLinkQuality` WHERE `id` = ?";
        }

        public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
            // Since id = NULL is never true in SQL, an entity without an id deletes no row.
            if (entity.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, entity.getId().intValue());
            }
        }
    }

    static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<TrainingLinkQuality> {
        final TrainingLinkQualityDao_Impl dao;

        public UpdateAdapter(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
            super(__db);
            this.dao = dao;
        }

        public String createQuery() {
            // Binds id twice, once as the new value and once as the key, so an update never moves
            // a row to a different id.
            return "UPDATE OR REPLACE `TrainingLinkQuality` SET `trainingId` = ?,`quality` = ?,`elapsedTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
        }

        public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
            statement.bindLong(1, entity.getTrainingId());
            statement.bindString(2, entity.getQuality());
            statement.bindLong(3, entity.getElapsedTime());
            statement.bindLong(4, entity.getCreatedAt());
            if (entity.getId() == null) {
                statement.bindNull(5);
            } else {
                statement.bindLong(5, entity.getId().intValue());
            }
            // Parameter 6 is the WHERE key; a null id matches no row, so the update has no effect.
            if (entity.getId() == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, entity.getId().intValue());
            }
        }
    }
}
