/*
 * Reads and writes rows of the LogEntry table through Room. The constructor builds three reusable
 * statement binders: insert-or-replace, delete by id and update by id. Each write method runs one
 * of these binders inside its own transaction, so a thrown failure leaves the table unchanged.
 * getLastLogByType runs a single query, while the observe methods return Flowables that rerun
 * their query whenever the LogEntry table changes. Every read looks up columns by name, so the
 * column order of SELECT * does not matter.
 */
package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RxRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.LogEntry;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.core.Flowable;

import java.util.concurrent.Callable;

import androidx.room.util.StringUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LoggingDao_Impl implements LoggingDao {
    /**
     * The shared database. It provides the transactions for the writes and the table-change
     * tracking behind the observe methods.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfLogEntry;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogEntry;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLogEntry;

    public LoggingDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Values are bound in the column order of createQuery's placeholder list, and a null id
        // binds SQL NULL. Because of OR REPLACE, a row that conflicts on a unique or key
        // constraint is deleted and replaced instead of failing the insert.
        this.__insertionAdapterOfLogEntry = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            public void bind(SupportSQLiteStatement statement, LogEntry logEntry) {
                statement.bindString(1, logEntry.getType());
                statement.bindString(2, logEntry.getPayload());
                statement.bindLong(3, logEntry.getCreatedAt());
                if (logEntry.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LogEntry` (`type`,`payload`,`createdAt`,`id`) VALUES (?,?,?,?)";
            }
        };
        // Deletion matches on id alone. An entry with a null id binds NULL, and since `id = NULL`
        // is never true in SQL, no row is deleted.
        this.__deletionAdapterOfLogEntry = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            public void bind(SupportSQLiteStatement statement, LogEntry logEntry) {
                if (logEntry.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `LogEntry` WHERE `id` = ?";
            }
        };
        // Placeholders 1 to 4 set the new values and placeholder 5 selects the row, so the id is
        // bound twice. For example, an entry with id 7 binds 7 at both positions and keeps its
        // key.
        this.__updateAdapterOfLogEntry = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            public void bind(SupportSQLiteStatement statement, LogEntry logEntry) {
                statement.bindString(1, logEntry.getType());
                statement.bindString(2, logEntry.getPayload());
                statement.bindLong(3, logEntry.getCreatedAt());
                if (logEntry.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, logEntry.getId().intValue());
                }
                if (logEntry.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `LogEntry` SET `type` = ?,`payload` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Static accessor that lets the anonymous Callables below reach the database.
     */
    public static RoomDatabase getDatabase(LoggingDao_Impl loggingDao_Impl) {
        return loggingDao_Impl.__db;
    }

    /**
     * No type converters are needed, since every bound value is a String, a long or an Integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(LogEntry logEntry) {
        // Guards against blocking calls inside a suspending transaction. The delete then runs in
        // its own transaction, which is rolled back if handle throws.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Binds the entry's id and executes the delete. It changes zero rows when no row has
            // that id.
            this.__deletionAdapterOfLogEntry.handle(logEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<? extends LogEntry> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All the deletions share one transaction, so either every entry is removed or, on an
            // exception, none are.
            this.__deletionAdapterOfLogEntry.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LogEntry getLastLogByType(String type) {
        // Returns the newest entry of the given type: rows are sorted by createdAt in descending
        // order and only the first is kept.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from LogEntry where (type = ?) ORDER BY createdAt DESC LIMIT 1", 1);
        statement.bindString(1, type);
        this.__db.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread. The cursor is not copied, and no cancellation
        // signal is passed.
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Stays null when no row has that type, and callers then receive null.
            LogEntry logEntry = null;
            Integer id = null;
            if (cursor.moveToFirst()) {
                String entryType = cursor.getString(typeIndex);
                String payload = cursor.getString(payloadIndex);
                long createdAt = cursor.getLong(createdAtIndex);
                // A NULL id column maps to a null Integer, not to 0.
                if (!cursor.isNull(idIndex)) {
                    id = Integer.valueOf(cursor.getInt(idIndex));
                }
                logEntry = new LogEntry(entryType, payload, createdAt, id);
            }
            return logEntry;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws. Releasing
            // returns the statement to RoomSQLiteQuery's shared pool.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Long[] insert(LogEntry... entries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one boxed row id per entry, in argument order, all written in one
            // transaction.
            Long[] ids = this.__insertionAdapterOfLogEntry.insertAndReturnIdsArrayBox(entries);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long[] insertAll(List<? extends LogEntry> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The same as insert, except that the entries come from a list and the ids follow the
            // list's order.
            Long[] ids = this.__insertionAdapterOfLogEntry.insertAndReturnIdsArrayBox(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Flowable<List<LogEntry>> observeLogsByType(String type, int limit) {
        // Arguments are bound once here and reused on every rerun, so type and limit stay fixed
        // for the life of the Flowable.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from LogEntry where (type = ?) ORDER BY createdAt DESC LIMIT ?", 2);
        statement.bindString(1, type);
        statement.bindLong(2, limit);
        // RxRoom runs call() again after each change to the LogEntry table and emits the new list.
        // The false argument means the query does not run inside a transaction.
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = DBUtil.query(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement, false, null);
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // The list is sized by the row count, which LIMIT caps at the requested limit.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LogEntry(cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query is released only when this Callable is garbage-collected, because
            // the Flowable may rerun it at any time before then.
            @Override
            public void finalize() {
                statement.release();
            }
        }));
    }

    @Override
    public Flowable<List<LogEntry>> observeLogsByTypes(List<String> list, int limit) {
        // Adds one placeholder per type. For the types [A, B] the SQL ends in IN (?,?)) ORDER BY
        // createdAt DESC LIMIT ? and takes three arguments.
        StringBuilder builder = new StringBuilder("select * from LogEntry where (type IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")) ORDER BY createdAt DESC LIMIT ");
        builder.append("?");
        // The limit takes the slot after the last type, so with two types it is bound at position
        // 3.
        int argCount = size + 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        Iterator<String> it = list.iterator();
        // SQLite placeholders are numbered from 1, so the first type binds at 1.
        int index = 1;
        while (it.hasNext()) {
            statement.bindString(index, it.next());
            index++;
        }
        statement.bindLong(argCount, limit);
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = DBUtil.query(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement, false, null);
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LogEntry(cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        }));
    }

    @Override
    public void update(LogEntry logEntry) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfLogEntry.handle(logEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Flowable<List<LogEntry>> observeLogsByType(String type) {
        // Variant with no limit: the same newest-first order, but every matching row is returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from LogEntry where (type = ?) ORDER BY createdAt DESC", 1);
        statement.bindString(1, type);
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = DBUtil.query(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement, false, null);
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LogEntry(cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        }));
    }

    @Override
    public Flowable<List<LogEntry>> observeLogsByTypes(List<String> list) {
        StringBuilder builder = new StringBuilder("select * from LogEntry where (type IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")) ORDER BY createdAt DESC");
        // The argument count equals the number of types, because this query has no limit slot.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size);
        Iterator<String> it = list.iterator();
        int index = 1;
        while (it.hasNext()) {
            statement.bindString(index, it.next());
            index++;
        }
        return Flowable.fromPublisher(RxRoom.createFlowable(this.__db, false, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = DBUtil.query(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement, false, null);
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LogEntry(cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        }));
    }
}
