package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import androidx.sqlite.db.SupportSQLiteStatement;

class TrainingLinkQualityDao_Impl$1 extends EntityInsertionAdapter<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$1(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `TrainingLinkQuality` (`trainingId`,`quality`,`elapsedTime`,`createdAt`,`id`) VALUES (?,?,?,?,?)";
    }

    public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
        statement.bindLong(1, entity.getTrainingId());
        statement.bindString(2, entity.getQuality());
        statement.bindLong(3, entity.getElapsedTime());
        statement.bindLong(4, entity.getCreatedAt());
        // The null check comes first because intValue() on a null id would throw.
        if (entity.getId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, entity.getId().intValue());
        }
    }
}
