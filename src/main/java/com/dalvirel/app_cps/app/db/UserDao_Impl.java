/*
 * Reads and writes `User` rows for one RoomDatabase. Three adapters each hold one fixed SQL
 * statement (insert, delete by id, update by id) and bind a User's fields onto its numbered
 * placeholders. Every write method runs its adapter call inside a transaction that is marked
 * successful only after the call returns, so an exception rolls back everything that call wrote.
 * getByUUID runs a one-argument query, finds columns by name and turns the first row back into a
 * User. Null first name, last name and id travel as SQL NULL in both directions.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dalvirel.app_cps.domain.models.User;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

public final class UserDao_Impl implements UserDao {
    /**
     * Shared by all three adapters and the query; every write opens and closes its transaction on
     * it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    class UserInsertionAdapter extends EntityInsertionAdapter<User> {
        UserInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // OR REPLACE means an insert that clashes with an existing row on a primary or unique
            // key deletes that row instead of failing, so re-inserting an existing key overwrites
            // it.
            return "INSERT OR REPLACE INTO `User` (`uuid`,`email`,`firstName`,`lastName`,`createdAt`,`id`) VALUES (?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, User value) {
            // Placeholders are 1-based and follow the column order of createQuery; uuid and email
            // are bound with no null check, unlike the two names and id.
            statement.bindString(1, value.getUuid());
            statement.bindString(2, value.getEmail());
            if (value.getFirstName() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, value.getFirstName());
            }
            if (value.getLastName() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, value.getLastName());
            }
            statement.bindLong(5, value.getCreatedAt());
            if (value.getId() == null) {
                statement.bindNull(6);
            } else {
                // The Integer id is widened to long for bindLong; a null id goes in as SQL NULL.
                statement.bindLong(6, value.getId().intValue());
            }
        }
    }

    class UserDeletionAdapter extends EntityDeletionOrUpdateAdapter<User> {
        UserDeletionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // With a null id this compares id = NULL, which is never true in SQL, so nothing is
            // deleted.
            return "DELETE FROM `User` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, User value) {
            if (value.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, value.getId().intValue());
            }
        }
    }

    class UserUpdateAdapter extends EntityDeletionOrUpdateAdapter<User> {
        UserUpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // OR REPLACE applies here too: if the new values clash with a unique key held by
            // another row, that other row is deleted.
            return "UPDATE OR REPLACE `User` SET `uuid` = ?,`email` = ?,`firstName` = ?,`lastName` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, User value) {
            statement.bindString(1, value.getUuid());
            statement.bindString(2, value.getEmail());
            if (value.getFirstName() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, value.getFirstName());
            }
            if (value.getLastName() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, value.getLastName());
            }
            statement.bindLong(5, value.getCreatedAt());
            // Example: a User with id 7 binds 7 at place 6 and at place 7, giving SET id = 7 WHERE
            // id = 7; a null id matches no row, as with delete.
            if (value.getId() == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, value.getId().intValue());
            }
            // The WHERE clause binds the id a second time.
            if (value.getId() == null) {
                statement.bindNull(7);
            } else {
                statement.bindLong(7, value.getId().intValue());
            }
        }
    }

    /**
     * Each adapter is built once here and reused by every later call on this DAO.
     */
    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new UserInsertionAdapter(__db);
        this.__deletionAdapterOfUser = new UserDeletionAdapter(__db);
        this.__updateAdapterOfUser = new UserUpdateAdapter(__db);
    }

    @Override
    public Long[] insertAll(List<? extends User> users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // setTransactionSuccessful is reached only if every insert returns; endTransaction in
        // finally then commits, or rolls back all rows of this call.
        try {
            // One row id per user, in list order; an empty list gives an empty array.
            Long[] result = this.__insertionAdapterOfUser.insertAndReturnIdsArrayBox(users);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long[] insert(User... users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Same transaction handling as insertAll, for a varargs array.
            Long[] result = this.__insertionAdapterOfUser.insertAndReturnIdsArrayBox(users);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public User getByUUID(String uuid) {
        User _result;
        // A pooled statement sized for one bind argument; it is handed back to the pool in
        // finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from User where (uuid = ?)", 1);
        _statement.bindString(1, uuid);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Positions are looked up by name once, so the mapping does not depend on the column
            // order of select *; a missing column throws.
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Only the first matching row is read; no match returns null.
            if (_cursor.moveToFirst()) {
                String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                String _tmpFirstName = _cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName);
                String _tmpLastName = _cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName);
                long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                // isNull is checked first because getInt would turn a NULL id into 0.
                Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                _result = new User(_tmpUuid, _tmpEmail, _tmpFirstName, _tmpLastName, _tmpCreatedAt, _tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes before the statement is released, on both the return path and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    @Override
    public void delete(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is dropped here.
            this.__deletionAdapterOfUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<? extends User> users) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All deletes share this one transaction, so a failure on any user undoes the whole
            // list.
            this.__deletionAdapterOfUser.handleMultiple(users);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(User user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A user whose id matches no row changes nothing and raises no error.
            this.__updateAdapterOfUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Empty: no type converters are needed for User's columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
