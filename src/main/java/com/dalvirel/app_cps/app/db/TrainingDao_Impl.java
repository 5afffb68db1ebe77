/*
 * Reads and writes rows of the Training table through Room for the TrainingDao interface.
 * Single-column updates and the delete by id go through reusable prepared statements built in the
 * constructor. Whole-entity inserts, updates and deletes go through the three adapter classes,
 * which call back into this object for its shared TrainingTypeConverters. Plain reads bind a
 * pooled query, map each cursor row into a Training by column name, and release the query when
 * done. The two observe methods instead keep their query bound and let RxRoom re-run it after each
 * change to the Training table, while every write wraps its work in beginTransaction and
 * endTransaction.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.dalvirel.app_cps.domain.models.FeedbackType;
import com.dalvirel.app_cps.domain.models.ResultType;
import com.dalvirel.app_cps.domain.models.SessionType;
import com.dalvirel.app_cps.domain.models.Training;
import com.dalvirel.app_cps.domain.models.TrainingTypeConverters;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.rxjava3.core.Flowable;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method except the two observe methods blocks and runs its SQL on the calling thread; the
 * observe methods only build a stream and run nothing until it is subscribed.
 */
public final class TrainingDao_Impl implements TrainingDao {
    /**
     * The one database that every query, prepared statement, adapter and RxRoom stream here runs
     * against.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Training> __insertionAdapterOfTraining;
    /**
     * Each SharedSQLiteStatement lends out one compiled statement through acquire and takes it
     * back through release, so a method must not keep the statement after it returns.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfSetIsUploaded;
    private final SharedSQLiteStatement __preparedStmtOfTriggerUpdate;
    private final SharedSQLiteStatement __preparedStmtOfUpdateRawDataIsUploaded;
    private final SharedSQLiteStatement __preparedStmtOfUpdateResultId;
    private final EntityDeletionOrUpdateAdapter<Training> __updateAdapterOfTraining;
    /**
     * One converter instance is shared by every read here and by the insertion and update
     * adapters, which fetch it through getTrainingTypeConverters; it turns FeedbackType,
     * SessionType and ResultType into stored strings and back.
     */
    private final TrainingTypeConverters __trainingTypeConverters = new TrainingTypeConverters();
    /**
     * Matches rows by id alone, so delete(Training) and deleteAll ignore every other field of the
     * trainings passed in.
     */
    private final EntityDeletionOrUpdateAdapter<Training> __deletionAdapterOfTraining;

    /**
     * Needs the database that holds the Training table; all five prepared statements and the three
     * adapters are tied to it, and nothing touches the database until a method runs.
     */
    public TrainingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapters receive this object only to reach the shared converters through the static
        // accessor.
        this.__insertionAdapterOfTraining = new TrainingInsertionAdapter(this, __db);
        this.__deletionAdapterOfTraining = new TrainingDeletionAdapter(this, __db);
        this.__updateAdapterOfTraining = new TrainingUpdateAdapter(this, __db);
        // Only the SQL is supplied here; a compiled statement is made from it when a method
        // acquires it.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from Training where (id = ?)";
            }
        };
        // Used by updateResultId, which binds SQL NULL in the first placeholder when the new value
        // is null.
        this.__preparedStmtOfUpdateResultId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update Training set resultId = ? where id = ?";
            }
        };
        // Rewrites _increment from its own value, so a row changes without any of its data fields
        // changing.
        this.__preparedStmtOfTriggerUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update Training set _increment = _increment + 1 where id = ?";
            }
        };
        // Flag value first and id second, the order in which setIsUploaded binds them.
        this.__preparedStmtOfSetIsUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update Training set isUploaded = ? where id = ?";
            }
        };
        // Keyed by uuid, unlike the other single-row statements here, which match on id.
        this.__preparedStmtOfUpdateRawDataIsUploaded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update Training set isRawDataUploaded = ? where uuid = ?";
            }
        };
    }

    // Accessors used by the entity adapters and the observing callables.
    public static RoomDatabase getDatabase(TrainingDao_Impl impl) {
        return impl.__db;
    }

    /**
     * Lets the adapters and the anonymous callables in the observe methods share the one converter
     * instance instead of each making their own.
     */
    public static TrainingTypeConverters getTrainingTypeConverters(TrainingDao_Impl impl) {
        return impl.__trainingTypeConverters;
    }

    @Override
    public void delete(final int id) {
        // Room's check against calling this blocking method from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        // Binding touches only the statement object, so it can happen before the transaction
        // opens.
        _stmt.bindLong(1, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Without this call endTransaction rolls the delete back, so an exception from
                // executeUpdateDelete leaves the table unchanged.
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the shared statement is handed back even when
            // beginning or ending the transaction throws; a statement left acquired would push
            // later callers onto a freshly compiled one.
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll(List<? extends Training> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the adapter's DELETE once per element; the count of
            // removed rows it returns is discarded here.
            this.__deletionAdapterOfTraining.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back every delete made so far.
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Training> getAllNotEmergencyForUser(int userId) {
        final String _sql = "select * from Training where (userId = ? AND isEmergency = 0)";
        // acquire takes a pooled query object sized for one argument; release in the finally block
        // puts it back in the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so the table's column order does not matter, but a
            // missing column throws before any row is read.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
            final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
            final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
            final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
            // getCount sizes the list up front; the loop then walks the cursor once from before
            // its first row.
            ArrayList<Training> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String uuid = _cursor.getString(_cursorIndexOfUuid);
                int userId2 = _cursor.getInt(_cursorIndexOfUserId);
                // SQLite has no boolean type, so any non-zero integer reads as true: a stored 1 or
                // 2 both give true and only 0 gives false.
                boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                // Each enum column is stored as a string and turned back through the shared
                // converter.
                FeedbackType feedbackType = this.__trainingTypeConverters.toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                SessionType sessionType = this.__trainingTypeConverters.toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                ResultType resultType = this.__trainingTypeConverters.toResultType(_cursor.getString(_cursorIndexOfResultType));
                int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                // Arguments are positional and must follow the Training constructor's order;
                // resultId and id stay null when the column is SQL NULL, where getInt alone would
                // have returned 0.
                Training _item = new Training(uuid, userId2, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0, _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0, _cursor.getInt(_cursorIndexOfIsUploaded) != 0, _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId)), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)), _cursor.getInt(_cursorIndexOfIncrement));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both released even when a column lookup or a
            // conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> getAllResultIdsForUser(int userId) {
        final String _sql = "select resultId from Training where (userId = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            ArrayList<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Index 0 is correct because the query selects only the resultId column.
                Integer _item = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Training getById(int id) {
        Training _result;
        final String _sql = "select * from Training where (id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
            final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
            final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
            final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
            // moveToFirst is false only on an empty result, which is the one path that returns
            // null; any further rows are never read.
            if (_cursor.moveToFirst()) {
                String uuid = _cursor.getString(_cursorIndexOfUuid);
                int userId = _cursor.getInt(_cursorIndexOfUserId);
                boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                FeedbackType feedbackType = this.__trainingTypeConverters.toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                SessionType sessionType = this.__trainingTypeConverters.toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                ResultType resultType = this.__trainingTypeConverters.toResultType(_cursor.getString(_cursorIndexOfResultType));
                int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                // Same 0-versus-non-zero decoding as in the list readers, kept in locals before
                // the constructor call.
                boolean showErcRoutine = _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0;
                boolean isRawDataUploaded = _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0;
                boolean isUploaded = _cursor.getInt(_cursorIndexOfIsUploaded) != 0;
                // The isNull check keeps a missing resultId as null instead of the 0 that getInt
                // would give.
                Integer resultId = _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId));
                long createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                Integer id2 = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                // Same positional constructor order as the other readers; a change to Training's
                // constructor must be made in every one of them.
                _result = new Training(uuid, userId, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, showErcRoutine, isRawDataUploaded, isUploaded, resultId, createdAt, id2, _cursor.getInt(_cursorIndexOfIncrement));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Training getByUUID(String uuid) {
        Training _result;
        final String _sql = "select * from Training where (uuid = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, uuid);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
            final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
            final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
            final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
            // An unknown uuid leaves the cursor empty and the method returns null.
            if (_cursor.moveToFirst()) {
                String uuid2 = _cursor.getString(_cursorIndexOfUuid);
                int userId = _cursor.getInt(_cursorIndexOfUserId);
                boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                FeedbackType feedbackType = this.__trainingTypeConverters.toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                SessionType sessionType = this.__trainingTypeConverters.toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                ResultType resultType = this.__trainingTypeConverters.toResultType(_cursor.getString(_cursorIndexOfResultType));
                int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                boolean showErcRoutine = _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0;
                boolean isRawDataUploaded = _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0;
                boolean isUploaded = _cursor.getInt(_cursorIndexOfIsUploaded) != 0;
                Integer resultId = _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId));
                long createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                Integer id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                _result = new Training(uuid2, userId, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, showErcRoutine, isRawDataUploaded, isUploaded, resultId, createdAt, id, _cursor.getInt(_cursorIndexOfIncrement));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Training getLatestNotEmergencyTrainingForUser(int userId) {
        Training _result;
        // Ties on createdAt have no defined winner because there is no second sort key.
        final String _sql = "select * from Training where (userId = ? AND isEmergency = 0 AND resultId IS NOT NULL) ORDER BY createdAt DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
            final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
            final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
            final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
            if (_cursor.moveToFirst()) {
                String uuid = _cursor.getString(_cursorIndexOfUuid);
                int userId2 = _cursor.getInt(_cursorIndexOfUserId);
                boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                FeedbackType feedbackType = this.__trainingTypeConverters.toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                SessionType sessionType = this.__trainingTypeConverters.toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                ResultType resultType = this.__trainingTypeConverters.toResultType(_cursor.getString(_cursorIndexOfResultType));
                int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                boolean showErcRoutine = _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0;
                boolean isRawDataUploaded = _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0;
                boolean isUploaded = _cursor.getInt(_cursorIndexOfIsUploaded) != 0;
                Integer resultId = _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId));
                long createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                Integer id = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                // LIMIT 1 means the cursor holds at most this one row.
                _result = new Training(uuid, userId2, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, showErcRoutine, isRawDataUploaded, isUploaded, resultId, createdAt, id, _cursor.getInt(_cursorIndexOfIncrement));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getResultId(int id) {
        Integer _result;
        final String _sql = "select resultId from Training where (id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Both conditions are needed: an empty cursor has no row to read, and getInt would
            // turn a NULL into 0, which could pass for a real result id.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = Integer.valueOf(_cursor.getInt(0));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Training> getTrainingsForUpload(int userId) {
        final String _sql = "select * from Training where (userId = ? AND isUploaded = 0 AND resultId IS NOT NULL)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
            final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
            final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
            final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
            ArrayList<Training> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String uuid = _cursor.getString(_cursorIndexOfUuid);
                int userId2 = _cursor.getInt(_cursorIndexOfUserId);
                boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                FeedbackType feedbackType = this.__trainingTypeConverters.toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                SessionType sessionType = this.__trainingTypeConverters.toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                ResultType resultType = this.__trainingTypeConverters.toResultType(_cursor.getString(_cursorIndexOfResultType));
                int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                // Same positional mapping as getAllNotEmergencyForUser; resultId is never null
                // here because the WHERE clause excludes such rows.
                Training _item = new Training(uuid, userId2, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0, _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0, _cursor.getInt(_cursorIndexOfIsUploaded) != 0, _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId)), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)), _cursor.getInt(_cursorIndexOfIncrement));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getTrainingsIdsForRawDataUpload() {
        final String _sql = "select uuid from Training where (isRawDataUploaded = 0)";
        // Zero arguments, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            ArrayList<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Index 0 is uuid, the only selected column.
                String _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long[] insertAll(List<? extends Training> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Through the adapter's INSERT OR REPLACE, a row whose unique key already exists is
            // removed and written anew instead of failing with a conflict.
            Long[] lArrInsertAndReturnIdsArrayBox = this.__insertionAdapterOfTraining.insertAndReturnIdsArrayBox(list);
            this.__db.setTransactionSuccessful();
            // The array is taken before the finally runs, but endTransaction still commits before
            // the caller receives it.
            return lArrInsertAndReturnIdsArrayBox;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(Training type) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfTraining.handle(type);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long[] insert(Training... trainings) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            Long[] lArrInsertAndReturnIdsArrayBox = this.__insertionAdapterOfTraining.insertAndReturnIdsArrayBox(trainings);
            this.__db.setTransactionSuccessful();
            return lArrInsertAndReturnIdsArrayBox;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(Training training) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds this one training into the adapter's UPDATE and runs it once.
            this.__updateAdapterOfTraining.handle(training);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Bumps the row's _increment column so that observers of the table are notified.
    @Override
    public void triggerUpdate(final int id) {
        // If no row has this id the UPDATE touches nothing, so observers see no change either.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfTriggerUpdate.acquire();
        _stmt.bindLong(1, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfTriggerUpdate.release(_stmt);
        }
    }

    @Override
    public Flowable<Training> observe(int id) {
        final String _sql = "select * from Training where (id = ?) limit 1";
        // The query is bound once here and reused by every re-run of call, so it cannot be
        // released after a single read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // false runs each query outside a transaction, and the table list names what RxRoom
        // watches; a change to any Training row re-runs the callable, not only a change to this
        // one.
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"Training"}, new Callable<Training>() {
            @Override
            public Training call() {
                Training _result;
                // Inside the anonymous class the database and the converters are reached through
                // the static accessors.
                Cursor _cursor = DBUtil.query(TrainingDao_Impl.getDatabase(TrainingDao_Impl.this), _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
                    final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
                    final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
                    final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                    final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
                    final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
                    final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
                    final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
                    final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
                    final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
                    if (_cursor.moveToFirst()) {
                        String uuid = _cursor.getString(_cursorIndexOfUuid);
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                        int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                        FeedbackType feedbackType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                        SessionType sessionType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                        ResultType resultType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toResultType(_cursor.getString(_cursorIndexOfResultType));
                        int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                        boolean showErcRoutine = _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0;
                        boolean isRawDataUploaded = _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0;
                        boolean isUploaded = _cursor.getInt(_cursorIndexOfIsUploaded) != 0;
                        Integer resultId = _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId));
                        long createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        Integer id2 = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        _result = new Training(uuid, userId, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, showErcRoutine, isRawDataUploaded, isUploaded, resultId, createdAt, id2, _cursor.getInt(_cursorIndexOfIncrement));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the query stays bound for the next run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query goes back only when the garbage collector finalizes this
                // callable, so its lifetime follows the stream that holds the callable.
                _statement.release();
            }
        }));
    }

    @Override
    public Flowable<List<Training>> observeAllNotEmergencyForUser(int userId) {
        final String _sql = "select * from Training where (userId = ? AND isEmergency = 0) ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"Training"}, new Callable<List<Training>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<Training> call() {
                Cursor _cursor = DBUtil.query(TrainingDao_Impl.getDatabase(TrainingDao_Impl.this), _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
                    final int _cursorIndexOfSessionDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDuration");
                    final int _cursorIndexOfFeedbackType = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackType");
                    final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                    final int _cursorIndexOfResultType = CursorUtil.getColumnIndexOrThrow(_cursor, "resultType");
                    final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
                    final int _cursorIndexOfShowErcRoutine = CursorUtil.getColumnIndexOrThrow(_cursor, "showErcRoutine");
                    final int _cursorIndexOfIsRawDataUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRawDataUploaded");
                    final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
                    final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "resultId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "_increment");
                    ArrayList<Training> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String uuid = _cursor.getString(_cursorIndexOfUuid);
                        int userId2 = _cursor.getInt(_cursorIndexOfUserId);
                        boolean isEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                        int sessionDuration = _cursor.getInt(_cursorIndexOfSessionDuration);
                        FeedbackType feedbackType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toFeedbackType(_cursor.getString(_cursorIndexOfFeedbackType));
                        SessionType sessionType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toSessionType(_cursor.getString(_cursorIndexOfSessionType));
                        ResultType resultType = TrainingDao_Impl.getTrainingTypeConverters(TrainingDao_Impl.this).toResultType(_cursor.getString(_cursorIndexOfResultType));
                        int frequency = _cursor.getInt(_cursorIndexOfFrequency);
                        Training _item = new Training(uuid, userId2, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, _cursor.getInt(_cursorIndexOfShowErcRoutine) != 0, _cursor.getInt(_cursorIndexOfIsRawDataUploaded) != 0, _cursor.getInt(_cursorIndexOfIsUploaded) != 0, _cursor.isNull(_cursorIndexOfResultId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfResultId)), _cursor.getLong(_cursorIndexOfCreatedAt), _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)), _cursor.getInt(_cursorIndexOfIncrement));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }));
    }

    @Override
    public void setIsUploaded(final int id, final boolean newIsUploaded) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfSetIsUploaded.acquire();
        // true is stored as 1 and false as 0, matching how the readers decode the column.
        _stmt.bindLong(1, newIsUploaded ? 1L : 0L);
        _stmt.bindLong(2, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetIsUploaded.release(_stmt);
        }
    }

    @Override
    public void updateRawDataIsUploaded(final String trainingUUID, final boolean newIsUploaded) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateRawDataIsUploaded.acquire();
        _stmt.bindLong(1, newIsUploaded ? 1L : 0L);
        _stmt.bindString(2, trainingUUID);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateRawDataIsUploaded.release(_stmt);
        }
    }

    @Override
    public void updateResultId(final int id, final Integer _resultId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateResultId.acquire();
        // bindLong takes only a primitive, so a null value has to be bound as SQL NULL explicitly.
        if (_resultId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _resultId.intValue());
        }
        // The id goes into the second placeholder because the new value comes first in the SQL.
        _stmt.bindLong(2, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateResultId.release(_stmt);
        }
    }

    /**
     * Lists no converter classes that must come from outside; the converter used here is created
     * as a field of this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
