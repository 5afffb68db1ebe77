package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.ConnectionInterval;

import androidx.sqlite.db.SupportSQLiteStatement;

class ConnectionIntervalsDao_Impl$3 extends EntityDeletionOrUpdateAdapter<ConnectionInterval> {
    final ConnectionIntervalsDao_Impl dao;

    public ConnectionIntervalsDao_Impl$3(ConnectionIntervalsDao_Impl connectionIntervalsDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = connectionIntervalsDao_Impl;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ConnectionInterval connectionInterval) {
        // Indices 1 to 5 are the SET values in query order and 6 is the WHERE id. The query and
        // the bindings must change together.
        statement.bindLong(1, connectionInterval.getTrainingId());
        statement.bindDouble(2, connectionInterval.getIntervalMs());
        statement.bindLong(3, connectionInterval.getElapsedTime());
        statement.bindLong(4, connectionInterval.getCreatedAt());
        // With a null id the WHERE matches no row, so nothing is updated.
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
        // OR REPLACE makes a uniqueness conflict remove the conflicting row instead of failing.
        return "UPDATE OR REPLACE `ConnectionInterval` SET `trainingId` = ?,`intervalMs` = ?,`elapsedTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
    }
}
