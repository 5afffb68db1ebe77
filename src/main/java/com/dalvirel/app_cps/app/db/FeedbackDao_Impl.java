/*
 * Writes feedback samples to the Feedback table and reads back all samples for one training, using
 * Room. Inserts go through a single insertion adapter, built in the constructor, and run inside a
 * transaction. The read binds the training UUID into a select, maps every returned row into a
 * Feedback, and always returns a list. The silence flag is stored as an integer and the three
 * average values as floating-point columns, so the write and read paths convert these types in
 * matching ways.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dalvirel.app_cps.domain.models.Feedback;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedbackDao_Impl implements FeedbackDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused; it prepares the insert SQL and binds one Feedback
  // per row.
  private final EntityInsertionAdapter<Feedback> __insertionAdapterOfFeedback;

  public FeedbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedback = new InsertionAdapter(this, __db);
  }

  // Returns an empty list, since this class uses no type converters: every Feedback field is a
  // String, number or boolean with a direct column type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long[] insert(final Feedback... feedbacks) {
    // The transaction makes a multi-record insert all or nothing. setTransactionSuccessful is
    // reached only if every row is written, and otherwise endTransaction in finally rolls the
    // writes back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row ID per argument, in argument order; calling with no arguments writes
      // nothing.
      Long[] _result = __insertionAdapterOfFeedback.insertAndReturnIdsArrayBox(feedbacks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Feedback> getFeedbackValuesForTraining(final String trainingUUID) {
    // There is no ORDER BY, so rows come back in whatever order SQLite produces; callers that need
    // them by time must sort.
    final String _sql = "select * from Feedback where (trainingUUID = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The UUID is bound as a parameter, so its text never becomes part of the SQL string.
    _statement.bindString(_argIndex, trainingUUID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so table column order does not matter; a missing column
      // throws here before any row is read.
      final int _cursorIndexOfTrainingUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingUUID");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfRecoil = CursorUtil.getColumnIndexOrThrow(_cursor, "recoil");
      final int _cursorIndexOfNoflow = CursorUtil.getColumnIndexOrThrow(_cursor, "noflow");
      final int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
      final int _cursorIndexOfSilence = CursorUtil.getColumnIndexOrThrow(_cursor, "silence");
      final int _cursorIndexOfRemainingPressures = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingPressures");
      final int _cursorIndexOfRemainingVentilations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingVentilations");
      final int _cursorIndexOfTrapezeDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "trapezeDepth");
      final int _cursorIndexOfTrapezeFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "trapezeFrequency");
      final int _cursorIndexOfTrapezeRecoil = CursorUtil.getColumnIndexOrThrow(_cursor, "trapezeRecoil");
      final int _cursorIndexOfAvgDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "avgDepth");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avgFreq");
      final int _cursorIndexOfAvgRecoil = CursorUtil.getColumnIndexOrThrow(_cursor, "avgRecoil");
      final int _cursorIndexOfFilterInit = CursorUtil.getColumnIndexOrThrow(_cursor, "filterInit");
      final int _cursorIndexOfValidFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "validFlag");
      final int _cursorIndexOfDisturbanceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbanceStatus");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized from the row count. With no matching rows the loop never runs, and an
      // empty list, not null, is returned.
      final List<Feedback> _result = new ArrayList<Feedback>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Feedback _item;
        final String _tmpTrainingUUID;
        _tmpTrainingUUID = _cursor.getString(_cursorIndexOfTrainingUUID);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpDepth;
        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        final int _tmpRecoil;
        _tmpRecoil = _cursor.getInt(_cursorIndexOfRecoil);
        final int _tmpNoflow;
        _tmpNoflow = _cursor.getInt(_cursorIndexOfNoflow);
        final String _tmpRecommendation;
        _tmpRecommendation = _cursor.getString(_cursorIndexOfRecommendation);
        final boolean _tmpSilence;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSilence);
        // silence is kept as an integer, and any non-zero value reads as true, so a stored 1 gives
        // true and 0 gives false.
        _tmpSilence = _tmp != 0;
        final int _tmpRemainingPressures;
        _tmpRemainingPressures = _cursor.getInt(_cursorIndexOfRemainingPressures);
        final int _tmpRemainingVentilations;
        _tmpRemainingVentilations = _cursor.getInt(_cursorIndexOfRemainingVentilations);
        final int _tmpTrapezeDepth;
        _tmpTrapezeDepth = _cursor.getInt(_cursorIndexOfTrapezeDepth);
        final int _tmpTrapezeFrequency;
        _tmpTrapezeFrequency = _cursor.getInt(_cursorIndexOfTrapezeFrequency);
        final int _tmpTrapezeRecoil;
        _tmpTrapezeRecoil = _cursor.getInt(_cursorIndexOfTrapezeRecoil);
        final float _tmpAvgDepth;
        // The averages are read back as float. They were stored through bindDouble, and a float
        // widened to double converts back exactly, so the value round-trips unchanged.
        _tmpAvgDepth = _cursor.getFloat(_cursorIndexOfAvgDepth);
        final float _tmpAvgFreq;
        _tmpAvgFreq = _cursor.getFloat(_cursorIndexOfAvgFreq);
        final float _tmpAvgRecoil;
        _tmpAvgRecoil = _cursor.getFloat(_cursorIndexOfAvgRecoil);
        final String _tmpFilterInit;
        _tmpFilterInit = _cursor.getString(_cursorIndexOfFilterInit);
        final String _tmpValidFlag;
        _tmpValidFlag = _cursor.getString(_cursorIndexOfValidFlag);
        final String _tmpDisturbanceStatus;
        _tmpDisturbanceStatus = _cursor.getString(_cursorIndexOfDisturbanceStatus);
        final Integer _tmpId;
        // id may be NULL, and it stays null rather than being read as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The arguments follow the Feedback constructor order. Many neighbours share a type
        // (depth, frequency and recoil are all int), so a reorder would swap values without a
        // compile error.
        _item = new Feedback(_tmpTrainingUUID,_tmpTime,_tmpDepth,_tmpFrequency,_tmpRecoil,_tmpNoflow,_tmpRecommendation,_tmpSilence,_tmpRemainingPressures,_tmpRemainingVentilations,_tmpTrapezeDepth,_tmpTrapezeFrequency,_tmpTrapezeRecoil,_tmpAvgDepth,_tmpAvgFreq,_tmpAvgRecoil,_tmpFilterInit,_tmpValidFlag,_tmpDisturbanceStatus,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  static final class InsertionAdapter extends EntityInsertionAdapter<Feedback> {
    final FeedbackDao_Impl daoImpl;

    public InsertionAdapter(final FeedbackDao_Impl impl, final RoomDatabase __db) {
      super(__db);
      this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
      // With OR REPLACE, a row that clashes on a unique or primary key replaces the stored row
      // instead of failing the whole transaction.
      return "INSERT OR REPLACE INTO `Feedback` (`trainingUUID`,`time`,`depth`,`frequency`,`recoil`,`noflow`,`recommendation`,`silence`,`remainingPressures`,`remainingVentilations`,`trapezeDepth`,`trapezeFrequency`,`trapezeRecoil`,`avgDepth`,`avgFreq`,`avgRecoil`,`filterInit`,`validFlag`,`disturbanceStatus`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Feedback entity) {
      // Positions 1 to 20 mirror the column list in createQuery, so change both together.
      statement.bindString(1, entity.getTrainingUUID());
      statement.bindLong(2, entity.getTime());
      statement.bindLong(3, entity.getDepth());
      statement.bindLong(4, entity.getFrequency());
      statement.bindLong(5, entity.getRecoil());
      statement.bindLong(6, entity.getNoflow());
      statement.bindString(7, entity.getRecommendation());
      // true is stored as 1 and false as 0, the form the reader turns back into a boolean with !=
      // 0.
      statement.bindLong(8, (long)(entity.getSilence() ? 1 : 0));
      statement.bindLong(9, entity.getRemainingPressures());
      statement.bindLong(10, entity.getRemainingVentilations());
      statement.bindLong(11, entity.getTrapezeDepth());
      statement.bindLong(12, entity.getTrapezeFrequency());
      statement.bindLong(13, entity.getTrapezeRecoil());
      // Float values are widened to double for binding, and that widening is exact.
      statement.bindDouble(14, entity.getAvgDepth());
      statement.bindDouble(15, entity.getAvgFreq());
      statement.bindDouble(16, entity.getAvgRecoil());
      statement.bindString(17, entity.getFilterInit());
      statement.bindString(18, entity.getValidFlag());
      statement.bindString(19, entity.getDisturbanceStatus());
      // A null id is bound as NULL rather than as a number.
      if (entity.getId() == null) {
        statement.bindNull(20);
      }
      else {
        statement.bindLong(20, entity.getId());
      }
    }
  }
}
