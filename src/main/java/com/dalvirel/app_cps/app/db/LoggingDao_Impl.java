package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.b0_2;
import androidx.room.d_2;
import androidx.room.e0_2;
import androidx.room.e_2;
import androidx.room.x_2;

import com.dalvirel.app_cps.domain.models.LogEntry;
import com.google.android.gms.internal.measurement.b2;

import g9.h0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import q5.b_2;

import qb.y_2;

import x1.h_2;

/**
 * Room DAO for LogEntry. Every write runs in its own transaction, and every observe query is bound
 * once and then reread by its Callable.
 */
public final class LoggingDao_Impl implements LoggingDao {
    private final x_2 __db;
    private final e_2 __insertionAdapterOfLogEntry;
    private final d_2 __deletionAdapterOfLogEntry;
    private final d_2 __updateAdapterOfLogEntry;

    public LoggingDao_Impl(x_2 database) {
        this.__db = database;
        this.__insertionAdapterOfLogEntry = new e_2(database) {
            {
                s8.b_2.o(database, "database");
            }

            @Override
            public void bind(h_2 statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            // Parameter positions are 1-based and follow the column order in createQuery;
            // reordering either one requires reordering the other.
            public void bind(h_2 statement, LogEntry logEntry) {
                statement.s(1, logEntry.getType());
                statement.s(2, logEntry.getPayload());
                statement.R(3, logEntry.getCreatedAt());
                // The branch avoids calling intValue on a null id, which would throw
                // NullPointerException.
                if (logEntry.getId() == null) {
                    statement.D(4);
                } else {
                    statement.R(4, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means an entry whose id already exists overwrites that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `LogEntry` (`type`,`payload`,`createdAt`,`id`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfLogEntry = new d_2(database) {
            {
                s8.b_2.o(database, "database");
            }

            @Override
            public void bind(h_2 statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            public void bind(h_2 statement, LogEntry logEntry) {
                // With a null id the WHERE becomes id = NULL, which SQL never treats as true, so
                // nothing is deleted.
                if (logEntry.getId() == null) {
                    statement.D(1);
                } else {
                    statement.R(1, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `LogEntry` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfLogEntry = new d_2(database) {
            {
                s8.b_2.o(database, "database");
            }

            @Override
            public void bind(h_2 statement, Object obj) {
                bind(statement, (LogEntry) obj);
            }

            // The id is bound twice: position 4 sets it and position 5 selects the row. With a
            // null id the WHERE matches nothing, so no row changes.
            public void bind(h_2 statement, LogEntry logEntry) {
                statement.s(1, logEntry.getType());
                statement.s(2, logEntry.getPayload());
                statement.R(3, logEntry.getCreatedAt());
                if (logEntry.getId() == null) {
                    statement.D(4);
                } else {
                    statement.R(4, logEntry.getId().intValue());
                }
                if (logEntry.getId() == null) {
                    statement.D(5);
                } else {
                    statement.R(5, logEntry.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets the update overwrite a row that would conflict with the new
                // values instead of aborting.
                return "UPDATE OR REPLACE `LogEntry` SET `type` = ?,`payload` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Gives the anonymous Callables access to the private database field.
     */
    public static x_2 getDatabase(LoggingDao_Impl loggingDao_Impl) {
        return loggingDao_Impl.__db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void delete(LogEntry logEntry) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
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
            // The whole list is deleted in one transaction; if any delete throws, endTransaction
            // runs without success being set, so none of the deletes are kept.
            this.__deletionAdapterOfLogEntry.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LogEntry getLastLogByType(String type) {
        b0_2 statement = b0_2.k(1, "select * from LogEntry where (type = ?) ORDER BY createdAt DESC LIMIT 1");
        statement.s(1, type);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = y_2.f(this.__db, statement);
        try {
            int typeIndex = h0_2.D(cursor, "type");
            int payloadIndex = h0_2.D(cursor, "payload");
            int createdAtIndex = h0_2.D(cursor, "createdAt");
            int idIndex = h0_2.D(cursor, "id");
            LogEntry logEntry = null;
            Integer id = null;
            // An empty result leaves logEntry null, so callers get null when no entry of this type
            // exists.
            if (cursor.moveToFirst()) {
                String entryType = cursor.getString(typeIndex);
                String payload = cursor.getString(payloadIndex);
                long createdAt = cursor.getLong(createdAtIndex);
                // isNull is checked first so that a missing id stays null instead of becoming a
                // number.
                if (!cursor.isNull(idIndex)) {
                    id = Integer.valueOf(cursor.getInt(idIndex));
                }
                logEntry = new LogEntry(entryType, payload, createdAt, id);
            }
            return logEntry;
        } finally {
            // Cursor and statement cleanup runs in finally, including when reading a column
            // throws.
            cursor.close();
            statement.m();
        }
    }

    @Override
    public Long[] insert(LogEntry... entries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The returned ids follow the order of entries. All inserts share one transaction, so
            // if one fails, none of them are kept.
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
            Long[] ids = this.__insertionAdapterOfLogEntry.insertAndReturnIdsArrayBox(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public s7.e_2 observeLogsByType(String type, int limit) {
        final b0_2 statement = b0_2.k(2, "select * from LogEntry where (type = ?) ORDER BY createdAt DESC LIMIT ?");
        statement.s(1, type);
        // SQLite treats a negative LIMIT as no limit, so -1 returns every entry of the type.
        statement.R(2, limit);
        // The statement was bound once above, outside call(), so every run of call() reads with
        // the same type and limit.
        return androidx.room.e0_2.a(this.__db, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = y_2.f(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement);
                try {
                    int typeIndex = h0_2.D(cursor, "type");
                    int payloadIndex = h0_2.D(cursor, "payload");
                    int createdAtIndex = h0_2.D(cursor, "createdAt");
                    int idIndex = h0_2.D(cursor, "id");
                    // Capacity is taken from the row count so the list does not grow while
                    // reading.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new LogEntry(cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(createdAtIndex), cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex))));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // Cleanup waits for finalize rather than the end of call(), because the same bound
            // statement is reused by every call().
            @Override
            public void finalize() {
                statement.m();
            }
        });
    }

    @Override
    public s7.e_2 observeLogsByTypes(List<String> list, int limit) {
        StringBuilder builder = b2.n("select * from LogEntry where (type IN (");
        int size = list.size();
        b_2.b(size, builder);
        builder.append(")) ORDER BY createdAt DESC LIMIT ");
        builder.append("?");
        // The limit takes the last position, after one position per type. With three types,
        // positions 1 to 3 hold the types and 4 holds the limit.
        int argCount = size + 1;
        final b0_2 statement = b0_2.k(argCount, builder.toString());
        // Types are bound in list iteration order starting at 1, matching the placeholders
        // appended above.
        Iterator<String> it = list.iterator();
        int index = 1;
        while (it.hasNext()) {
            statement.s(index, it.next());
            index++;
        }
        statement.R(argCount, limit);
        return androidx.room.e0_2.a(this.__db, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = y_2.f(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement);
                try {
                    int typeIndex = h0_2.D(cursor, "type");
                    int payloadIndex = h0_2.D(cursor, "payload");
                    int createdAtIndex = h0_2.D(cursor, "createdAt");
                    int idIndex = h0_2.D(cursor, "id");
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
                statement.m();
            }
        });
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
    public s7.e_2 observeLogsByType(String type) {
        // There is no LIMIT here, so every entry of the type is returned, newest first.
        final b0_2 statement = b0_2.k(1, "select * from LogEntry where (type = ?) ORDER BY createdAt DESC");
        statement.s(1, type);
        return androidx.room.e0_2.a(this.__db, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = y_2.f(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement);
                try {
                    int typeIndex = h0_2.D(cursor, "type");
                    int payloadIndex = h0_2.D(cursor, "payload");
                    int createdAtIndex = h0_2.D(cursor, "createdAt");
                    int idIndex = h0_2.D(cursor, "id");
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
                statement.m();
            }
        });
    }

    @Override
    public s7.e_2 observeLogsByTypes(List<String> list) {
        StringBuilder builder = b2.n("select * from LogEntry where (type IN (");
        int size = list.size();
        b_2.b(size, builder);
        builder.append(")) ORDER BY createdAt DESC");
        // Without a LIMIT the parameter count equals the number of types.
        final b0_2 statement = b0_2.k(size, builder.toString());
        Iterator<String> it = list.iterator();
        int index = 1;
        while (it.hasNext()) {
            statement.s(index, it.next());
            index++;
        }
        return androidx.room.e0_2.a(this.__db, new String[]{"LogEntry"}, new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() {
                Cursor cursor = y_2.f(LoggingDao_Impl.getDatabase(LoggingDao_Impl.this), statement);
                try {
                    int typeIndex = h0_2.D(cursor, "type");
                    int payloadIndex = h0_2.D(cursor, "payload");
                    int createdAtIndex = h0_2.D(cursor, "createdAt");
                    int idIndex = h0_2.D(cursor, "id");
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
                statement.m();
            }
        });
    }
}
