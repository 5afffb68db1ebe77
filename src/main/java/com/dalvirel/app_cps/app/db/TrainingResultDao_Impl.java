/*
 * Maps TrainingResult objects to rows of the TrainingResult table and back, on top of a
 * RoomDatabase. Writes go through three statement adapters built once in the constructor, one each
 * for insert-or-replace, delete by id and update-or-replace, plus one shared statement that
 * deletes by a bare int id. Each write method opens its own transaction and commits only if the
 * statement finishes without throwing. Reads bind ids into a pooled query, look up every column
 * index by name once, then rebuild objects row by row. A single converter instance turns the
 * entity's type into a string on the way in and back on the way out.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.dalvirel.app_cps.domain.models.TrainingResult;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.StringUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TrainingResultDao_Impl implements TrainingResultDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against, and whose
   * transaction methods wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement; insert and insertAll both use it.
   */
  private final EntityInsertionAdapter<TrainingResult> __insertionAdapterOfTrainingResult;

  /**
   * Deletes a row by the entity's id; delete(TrainingResult) and deleteAll both use it.
   */
  private final EntityDeletionOrUpdateAdapter<TrainingResult> __deletionAdapterOfTrainingResult;

  /**
   * Rewrites every column of the row whose id matches the entity's id; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<TrainingResult> __updateAdapterOfTrainingResult;

  /**
   * Delete statement keyed on a plain int id, acquired and released around each call of
   * delete(int).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared by both bind methods that write the type column and by both read methods, so the string
   * form of a type must round-trip through fromType and toFrom.
   */
  private final TrainingResult.Converters __converters = new TrainingResult.Converters();

  /**
   * All four statement holders are created here, before any DAO method can run, so each method can
   * assume its adapter is ready.
   */
  public TrainingResultDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity to the 17 placeholders of the insert; the bind indexes below must follow
    // the column order in createQuery exactly, or values land in the wrong columns.
    this.__insertionAdapterOfTrainingResult = new EntityInsertionAdapter<TrainingResult>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert whose key clashes with an existing row replaces that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `TrainingResult` (`type`,`duration`,`frequency`,`frequencyPercent`,`depth`,`depthPercent`,`flow`,`flowPercent`,`cprTotalPresses`,`cprCorrectDepth`,`cprCorrectDepthPercent`,`cprCorrectFrequency`,`cprCorrectFrequencyPercent`,`cprCorrectRecoil`,`cprCorrectRecoilPercent`,`createdAt`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrainingResult entity) {
        // The type goes through the converter and is bound with no null branch, unlike the
        // nullable Integer fields below.
        statement.bindString(1, __converters.fromType(entity.getType()));
        // Each nullable Integer field binds SQL NULL when absent, so a missing value is stored as
        // NULL rather than 0.
        if (entity.getDuration() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getDuration());
        }
        if (entity.getFrequency() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getFrequency());
        }
        if (entity.getFrequencyPercent() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFrequencyPercent());
        }
        if (entity.getDepth() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getDepth());
        }
        if (entity.getDepthPercent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getDepthPercent());
        }
        if (entity.getFlow() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getFlow());
        }
        if (entity.getFlowPercent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getFlowPercent());
        }
        if (entity.getCprTotalPresses() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCprTotalPresses());
        }
        if (entity.getCprCorrectDepth() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCprCorrectDepth());
        }
        if (entity.getCprCorrectDepthPercent() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCprCorrectDepthPercent());
        }
        if (entity.getCprCorrectFrequency() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getCprCorrectFrequency());
        }
        if (entity.getCprCorrectFrequencyPercent() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getCprCorrectFrequencyPercent());
        }
        if (entity.getCprCorrectRecoil() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getCprCorrectRecoil());
        }
        if (entity.getCprCorrectRecoilPercent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getCprCorrectRecoilPercent());
        }
        // createdAt is read as a plain long and always bound as a number.
        statement.bindLong(16, entity.getCreatedAt());
        // A null id binds NULL into the id column; which key the row then gets is left to the
        // table's definition.
        if (entity.getId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getId());
        }
      }
    };
    // Binds only the id, to the single placeholder of the DELETE.
    this.__deletionAdapterOfTrainingResult = new EntityDeletionOrUpdateAdapter<TrainingResult>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TrainingResult` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrainingResult entity) {
        // If the id is null, NULL is bound and `id = NULL` is never true in SQL, so no row is
        // deleted.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Binds 18 values: the same 17 columns as the insert, in the same order, then the id again for
    // the WHERE clause.
    this.__updateAdapterOfTrainingResult = new EntityDeletionOrUpdateAdapter<TrainingResult>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique key of another row, that
        // other row is removed so the update can go through.
        return "UPDATE OR REPLACE `TrainingResult` SET `type` = ?,`duration` = ?,`frequency` = ?,`frequencyPercent` = ?,`depth` = ?,`depthPercent` = ?,`flow` = ?,`flowPercent` = ?,`cprTotalPresses` = ?,`cprCorrectDepth` = ?,`cprCorrectDepthPercent` = ?,`cprCorrectFrequency` = ?,`cprCorrectFrequencyPercent` = ?,`cprCorrectRecoil` = ?,`cprCorrectRecoilPercent` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrainingResult entity) {
        // Positions 1 to 17 repeat the insert binding exactly, so a column added to one statement
        // must be added to both.
        statement.bindString(1, __converters.fromType(entity.getType()));
        if (entity.getDuration() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getDuration());
        }
        if (entity.getFrequency() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getFrequency());
        }
        if (entity.getFrequencyPercent() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFrequencyPercent());
        }
        if (entity.getDepth() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getDepth());
        }
        if (entity.getDepthPercent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getDepthPercent());
        }
        if (entity.getFlow() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getFlow());
        }
        if (entity.getFlowPercent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getFlowPercent());
        }
        if (entity.getCprTotalPresses() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCprTotalPresses());
        }
        if (entity.getCprCorrectDepth() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCprCorrectDepth());
        }
        if (entity.getCprCorrectDepthPercent() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCprCorrectDepthPercent());
        }
        if (entity.getCprCorrectFrequency() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getCprCorrectFrequency());
        }
        if (entity.getCprCorrectFrequencyPercent() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getCprCorrectFrequencyPercent());
        }
        if (entity.getCprCorrectRecoil() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getCprCorrectRecoil());
        }
        if (entity.getCprCorrectRecoilPercent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getCprCorrectRecoilPercent());
        }
        statement.bindLong(16, entity.getCreatedAt());
        // The id is bound twice, to the SET at 17 and the WHERE at 18, so the key of the matched
        // row is rewritten to the same value and stays unchanged.
        if (entity.getId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getId());
        }
        // If the id is null, the WHERE becomes `id = NULL`, which matches no row, so the update
        // changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getId());
        }
      }
    };
    // A single prepared statement reused across calls; acquire and release in delete(int) hand it
    // out.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its one placeholder is bound to the id passed to delete(int).
        final String _query = "delete from TrainingResult where (id = ?)";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every row is written or, if any insert
   * throws, none are kept.
   */
  @Override
  public Long[] insertAll(final List<? extends TrainingResult> trainingResults) {
    // Room checks here that the call is not running inside a suspending transaction on this thread
    // before it starts a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned array has one row id per input entity, in the list's order; for example,
      // inserting two results into an empty table might return {1, 2}.
      final Long[] _result = __insertionAdapterOfTrainingResult.insertAndReturnIdsArrayBox(trainingResults);
      // Marks the transaction for commit; endTransaction in the finally block commits only if this
      // line was reached, and rolls back otherwise.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as insertAll, but takes varargs, so insert(a, b) returns a two-element id array; with no
   * arguments it inserts nothing.
   */
  @Override
  public Long[] insert(final TrainingResult... trainingResults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertionAdapterOfTrainingResult.insertAndReturnIdsArrayBox(trainingResults);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals this entity's id; the other fields are ignored.
   */
  @Override
  public void delete(final TrainingResult trainingResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity into the delete adapter and runs the statement once.
      __deletionAdapterOfTrainingResult.handle(trainingResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same delete once for each list element inside one transaction, so a failure part way
   * through rolls back the earlier deletes too.
   */
  @Override
  public void deleteAll(final List<? extends TrainingResult> trainingResults) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrainingResult.handleMultiple(trainingResults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every field of the entity over the row with the same id, inside its own transaction.
   */
  @Override
  public void update(final TrainingResult trainingResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, the statement changes nothing and no error is raised.
      __updateAdapterOfTrainingResult.handle(trainingResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by a raw id without building an entity, through the shared prepared statement.
   */
  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // Acquiring takes the shared statement for this call; it has to be released afterwards so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens; binding does not touch the database.
    _stmt.bindLong(_argIndex, id);
    // The outer try makes sure the statement is released even when the transaction throws.
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows returned here is dropped, so an id with no matching row
        // deletes nothing and still returns normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back to its holder for the next delete(int) call.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns one TrainingResult per stored row whose id is in idList, built from a query with one
   * placeholder per list element.
   */
  @Override
  public List<TrainingResult> getAllByIds(final List<Integer> idList) {
    final StringBuilder _stringBuilder = new StringBuilder("select * from TrainingResult where id IN (");
    final int _inputSize = idList.size();
    // Appends as many comma-separated placeholders as the list has elements; for example, idList
    // [4, 7, 9] gives "select * from TrainingResult where id IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No placeholder comes before the IN list, hence the 0 added to the list size.
    final int _argCount = 0 + _inputSize;
    // Takes a query object from Room's pool, sized for _argCount bindings; it is returned in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order starting at index 1, so with [4, 7, 9] index 1 gets 4, index 2
    // gets 7 and index 3 gets 9.
    for (Integer _item : idList) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal; the cursor must be closed in
    // the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the query does not depend
      // on the order in which `select *` returns columns.
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndex(_cursor, "frequency");
      final int _cursorIndexOfFrequencyPercent = CursorUtil.getColumnIndex(_cursor, "frequencyPercent");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndex(_cursor, "depth");
      final int _cursorIndexOfDepthPercent = CursorUtil.getColumnIndex(_cursor, "depthPercent");
      final int _cursorIndexOfFlow = CursorUtil.getColumnIndex(_cursor, "flow");
      final int _cursorIndexOfFlowPercent = CursorUtil.getColumnIndex(_cursor, "flowPercent");
      final int _cursorIndexOfCprTotalPresses = CursorUtil.getColumnIndex(_cursor, "cprTotalPresses");
      final int _cursorIndexOfCprCorrectDepth = CursorUtil.getColumnIndex(_cursor, "cprCorrectDepth");
      final int _cursorIndexOfCprCorrectDepthPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectDepthPercent");
      final int _cursorIndexOfCprCorrectFrequency = CursorUtil.getColumnIndex(_cursor, "cprCorrectFrequency");
      final int _cursorIndexOfCprCorrectFrequencyPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectFrequencyPercent");
      final int _cursorIndexOfCprCorrectRecoil = CursorUtil.getColumnIndex(_cursor, "cprCorrectRecoil");
      final int _cursorIndexOfCprCorrectRecoilPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectRecoilPercent");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      // The list is sized from the cursor's row count; rows come back in the database's order, not
      // idList's order, and an id listed twice still matches its row only once.
      final List<TrainingResult> _result = new ArrayList<TrainingResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrainingResult _item_1;
        final String _tmp;
        // The type column is read as a string and mapped back to a Type through the same converter
        // used when binding, with no null check.
        _tmp = _cursor.getString(_cursorIndexOfType);
        final TrainingResult.Type _tmpType = __converters.toFrom(_tmp);
        final Integer _tmpDuration;
        // Every nullable Integer column is checked for NULL first, so a stored NULL becomes null
        // instead of 0.
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        final Integer _tmpFrequency;
        if (_cursor.isNull(_cursorIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        }
        final Integer _tmpFrequencyPercent;
        if (_cursor.isNull(_cursorIndexOfFrequencyPercent)) {
          _tmpFrequencyPercent = null;
        } else {
          _tmpFrequencyPercent = _cursor.getInt(_cursorIndexOfFrequencyPercent);
        }
        final Integer _tmpDepth;
        if (_cursor.isNull(_cursorIndexOfDepth)) {
          _tmpDepth = null;
        } else {
          _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
        }
        final Integer _tmpDepthPercent;
        if (_cursor.isNull(_cursorIndexOfDepthPercent)) {
          _tmpDepthPercent = null;
        } else {
          _tmpDepthPercent = _cursor.getInt(_cursorIndexOfDepthPercent);
        }
        final Integer _tmpFlow;
        if (_cursor.isNull(_cursorIndexOfFlow)) {
          _tmpFlow = null;
        } else {
          _tmpFlow = _cursor.getInt(_cursorIndexOfFlow);
        }
        final Integer _tmpFlowPercent;
        if (_cursor.isNull(_cursorIndexOfFlowPercent)) {
          _tmpFlowPercent = null;
        } else {
          _tmpFlowPercent = _cursor.getInt(_cursorIndexOfFlowPercent);
        }
        final Integer _tmpCprTotalPresses;
        if (_cursor.isNull(_cursorIndexOfCprTotalPresses)) {
          _tmpCprTotalPresses = null;
        } else {
          _tmpCprTotalPresses = _cursor.getInt(_cursorIndexOfCprTotalPresses);
        }
        final Integer _tmpCprCorrectDepth;
        if (_cursor.isNull(_cursorIndexOfCprCorrectDepth)) {
          _tmpCprCorrectDepth = null;
        } else {
          _tmpCprCorrectDepth = _cursor.getInt(_cursorIndexOfCprCorrectDepth);
        }
        final Integer _tmpCprCorrectDepthPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectDepthPercent)) {
          _tmpCprCorrectDepthPercent = null;
        } else {
          _tmpCprCorrectDepthPercent = _cursor.getInt(_cursorIndexOfCprCorrectDepthPercent);
        }
        final Integer _tmpCprCorrectFrequency;
        if (_cursor.isNull(_cursorIndexOfCprCorrectFrequency)) {
          _tmpCprCorrectFrequency = null;
        } else {
          _tmpCprCorrectFrequency = _cursor.getInt(_cursorIndexOfCprCorrectFrequency);
        }
        final Integer _tmpCprCorrectFrequencyPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectFrequencyPercent)) {
          _tmpCprCorrectFrequencyPercent = null;
        } else {
          _tmpCprCorrectFrequencyPercent = _cursor.getInt(_cursorIndexOfCprCorrectFrequencyPercent);
        }
        final Integer _tmpCprCorrectRecoil;
        if (_cursor.isNull(_cursorIndexOfCprCorrectRecoil)) {
          _tmpCprCorrectRecoil = null;
        } else {
          _tmpCprCorrectRecoil = _cursor.getInt(_cursorIndexOfCprCorrectRecoil);
        }
        final Integer _tmpCprCorrectRecoilPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectRecoilPercent)) {
          _tmpCprCorrectRecoilPercent = null;
        } else {
          _tmpCprCorrectRecoilPercent = _cursor.getInt(_cursorIndexOfCprCorrectRecoilPercent);
        }
        final long _tmpCreatedAt;
        // createdAt is read straight into a primitive long with no null check, matching how it is
        // always bound.
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The constructor arguments follow the same order as the table's columns in the insert
        // statement.
        _item_1 = new TrainingResult(_tmpType,_tmpDuration,_tmpFrequency,_tmpFrequencyPercent,_tmpDepth,_tmpDepthPercent,_tmpFlow,_tmpFlowPercent,_tmpCprTotalPresses,_tmpCprCorrectDepth,_tmpCprCorrectDepthPercent,_tmpCprCorrectFrequency,_tmpCprCorrectFrequencyPercent,_tmpCprCorrectRecoil,_tmpCprCorrectRecoilPercent,_tmpCreatedAt,_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by id, returning the rebuilt TrainingResult or null if no row has that id.
   */
  @Override
  public TrainingResult getById(final int id) {
    final String _sql = "select * from TrainingResult where (id = ?)";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndex(_cursor, "frequency");
      final int _cursorIndexOfFrequencyPercent = CursorUtil.getColumnIndex(_cursor, "frequencyPercent");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndex(_cursor, "depth");
      final int _cursorIndexOfDepthPercent = CursorUtil.getColumnIndex(_cursor, "depthPercent");
      final int _cursorIndexOfFlow = CursorUtil.getColumnIndex(_cursor, "flow");
      final int _cursorIndexOfFlowPercent = CursorUtil.getColumnIndex(_cursor, "flowPercent");
      final int _cursorIndexOfCprTotalPresses = CursorUtil.getColumnIndex(_cursor, "cprTotalPresses");
      final int _cursorIndexOfCprCorrectDepth = CursorUtil.getColumnIndex(_cursor, "cprCorrectDepth");
      final int _cursorIndexOfCprCorrectDepthPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectDepthPercent");
      final int _cursorIndexOfCprCorrectFrequency = CursorUtil.getColumnIndex(_cursor, "cprCorrectFrequency");
      final int _cursorIndexOfCprCorrectFrequencyPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectFrequencyPercent");
      final int _cursorIndexOfCprCorrectRecoil = CursorUtil.getColumnIndex(_cursor, "cprCorrectRecoil");
      final int _cursorIndexOfCprCorrectRecoilPercent = CursorUtil.getColumnIndex(_cursor, "cprCorrectRecoilPercent");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final TrainingResult _result;
      // Only the first row is read; a false moveToFirst means the result set is empty.
      if (_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        final TrainingResult.Type _tmpType = __converters.toFrom(_tmp);
        final Integer _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        final Integer _tmpFrequency;
        if (_cursor.isNull(_cursorIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        }
        final Integer _tmpFrequencyPercent;
        if (_cursor.isNull(_cursorIndexOfFrequencyPercent)) {
          _tmpFrequencyPercent = null;
        } else {
          _tmpFrequencyPercent = _cursor.getInt(_cursorIndexOfFrequencyPercent);
        }
        final Integer _tmpDepth;
        if (_cursor.isNull(_cursorIndexOfDepth)) {
          _tmpDepth = null;
        } else {
          _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
        }
        final Integer _tmpDepthPercent;
        if (_cursor.isNull(_cursorIndexOfDepthPercent)) {
          _tmpDepthPercent = null;
        } else {
          _tmpDepthPercent = _cursor.getInt(_cursorIndexOfDepthPercent);
        }
        final Integer _tmpFlow;
        if (_cursor.isNull(_cursorIndexOfFlow)) {
          _tmpFlow = null;
        } else {
          _tmpFlow = _cursor.getInt(_cursorIndexOfFlow);
        }
        final Integer _tmpFlowPercent;
        if (_cursor.isNull(_cursorIndexOfFlowPercent)) {
          _tmpFlowPercent = null;
        } else {
          _tmpFlowPercent = _cursor.getInt(_cursorIndexOfFlowPercent);
        }
        final Integer _tmpCprTotalPresses;
        if (_cursor.isNull(_cursorIndexOfCprTotalPresses)) {
          _tmpCprTotalPresses = null;
        } else {
          _tmpCprTotalPresses = _cursor.getInt(_cursorIndexOfCprTotalPresses);
        }
        final Integer _tmpCprCorrectDepth;
        if (_cursor.isNull(_cursorIndexOfCprCorrectDepth)) {
          _tmpCprCorrectDepth = null;
        } else {
          _tmpCprCorrectDepth = _cursor.getInt(_cursorIndexOfCprCorrectDepth);
        }
        final Integer _tmpCprCorrectDepthPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectDepthPercent)) {
          _tmpCprCorrectDepthPercent = null;
        } else {
          _tmpCprCorrectDepthPercent = _cursor.getInt(_cursorIndexOfCprCorrectDepthPercent);
        }
        final Integer _tmpCprCorrectFrequency;
        if (_cursor.isNull(_cursorIndexOfCprCorrectFrequency)) {
          _tmpCprCorrectFrequency = null;
        } else {
          _tmpCprCorrectFrequency = _cursor.getInt(_cursorIndexOfCprCorrectFrequency);
        }
        final Integer _tmpCprCorrectFrequencyPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectFrequencyPercent)) {
          _tmpCprCorrectFrequencyPercent = null;
        } else {
          _tmpCprCorrectFrequencyPercent = _cursor.getInt(_cursorIndexOfCprCorrectFrequencyPercent);
        }
        final Integer _tmpCprCorrectRecoil;
        if (_cursor.isNull(_cursorIndexOfCprCorrectRecoil)) {
          _tmpCprCorrectRecoil = null;
        } else {
          _tmpCprCorrectRecoil = _cursor.getInt(_cursorIndexOfCprCorrectRecoil);
        }
        final Integer _tmpCprCorrectRecoilPercent;
        if (_cursor.isNull(_cursorIndexOfCprCorrectRecoilPercent)) {
          _tmpCprCorrectRecoilPercent = null;
        } else {
          _tmpCprCorrectRecoilPercent = _cursor.getInt(_cursorIndexOfCprCorrectRecoilPercent);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // Builds the object from the same column reads as getAllByIds, in the same argument order.
        _result = new TrainingResult(_tmpType,_tmpDuration,_tmpFrequency,_tmpFrequencyPercent,_tmpDepth,_tmpDepthPercent,_tmpFlow,_tmpFlowPercent,_tmpCprTotalPresses,_tmpCprCorrectDepth,_tmpCprCorrectDepthPercent,_tmpCprCorrectFrequency,_tmpCprCorrectFrequencyPercent,_tmpCprCorrectRecoil,_tmpCprCorrectRecoilPercent,_tmpCreatedAt,_tmpId);
      } else {
        // An empty result is reported as null rather than by throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on both the found and the
      // not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an immutable empty list, so it lists no converter classes that have to be supplied
   * from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
