package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import androidx.sqlite.db.SupportSQLiteStatement;

class TrainingLinkQualityDao_Impl$3 extends EntityDeletionOrUpdateAdapter<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$3(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // Parameters 5 and 6 both take the entity's id, so the row keeps its key. OR REPLACE lets
        // an update that breaks a unique constraint replace the clashing row.
        return "UPDATE OR REPLACE `TrainingLinkQuality` SET `trainingId` = ?,`quality` = ?,`elapsedTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
        statement.bindLong(1, entity.getTrainingId());
        statement.bindString(2, entity.getQuality());
        statement.bindLong(3, entity.getElapsedTime());
        statement.bindLong(4, entity.getCreatedAt());
        if (entity.getId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, entity.getId().intValue());
        }
        // This is the same id as parameter 5, repeated for the WHERE clause.
        if (entity.getId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.getId().intValue());
        }
    }
}
