package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import androidx.sqlite.db.SupportSQLiteStatement;

class TrainingLinkQualityDao_Impl$2 extends EntityDeletionOrUpdateAdapter<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$2(TrainingLinkQualityDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // Rows are matched only by id, and the other fields play no part. A stale copy therefore
        // still deletes the current row.
        return "DELETE FROM `TrainingLinkQuality` WHERE `id` = ?";
    }

    public void bind(SupportSQLiteStatement statement, TrainingLinkQuality entity) {
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId().intValue());
        }
    }
}
