package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.ConnectionInterval;

import androidx.sqlite.db.SupportSQLiteStatement;

class ConnectionIntervalsDao_Impl$2 extends EntityDeletionOrUpdateAdapter<ConnectionInterval> {
    final ConnectionIntervalsDao_Impl dao;

    public ConnectionIntervalsDao_Impl$2(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = connectionIntervalsDao_Impl;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
        // With a null id the WHERE compares against NULL, which is never true in SQL, so nothing
        // is deleted.
        if (connectionInterval.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, connectionInterval.getId().intValue());
        }
    }

    @Override
    public String createQuery() {
        // Only the id selects the row. The other fields of the passed object are ignored.
        return "DELETE FROM `ConnectionInterval` WHERE `id` = ?";
    }
}
