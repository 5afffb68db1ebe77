package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.ConnectionInterval;

import androidx.sqlite.db.SupportSQLiteStatement;

class ConnectionIntervalsDao_Impl$1 extends EntityInsertionAdapter<ConnectionInterval> {
    final ConnectionIntervalsDao_Impl dao;

    public ConnectionIntervalsDao_Impl$1(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = connectionIntervalsDao_Impl;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
        // Indices 1 to 5 follow the column order in createQuery. Reordering one side without the
        // other writes values into the wrong columns.
        statement.bindLong(1, connectionInterval.getTrainingId());
        statement.bindDouble(2, connectionInterval.getIntervalMs());
        statement.bindLong(3, connectionInterval.getElapsedTime());
        statement.bindLong(4, connectionInterval.getCreatedAt());
        // A null id is bound as NULL, not 0. With OR REPLACE, a conflict on a set id replaces the
        // existing row.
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
