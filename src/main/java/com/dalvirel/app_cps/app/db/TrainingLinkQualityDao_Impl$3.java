package com.dalvirel.app_cps.app.db;

import androidx.room.d_2;
import androidx.room.x_2;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import x1.h_2;

class TrainingLinkQualityDao_Impl$3 extends d_2<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$3(TrainingLinkQualityDao_Impl dao, x_2 __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // Parameters 5 and 6 both take the entity's id, so the row keeps its key. OR REPLACE lets
        // an update that breaks a unique constraint replace the clashing row.
        return "UPDATE OR REPLACE `TrainingLinkQuality` SET `trainingId` = ?,`quality` = ?,`elapsedTime` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
    }

    public void bind(h_2 statement, TrainingLinkQuality entity) {
        statement.R(1, entity.getTrainingId());
        statement.s(2, entity.getQuality());
        statement.R(3, entity.getElapsedTime());
        statement.R(4, entity.getCreatedAt());
        if (entity.getId() == null) {
            statement.D(5);
        } else {
            statement.R(5, entity.getId().intValue());
        }
        // This is the same id as parameter 5, repeated for the WHERE clause.
        if (entity.getId() == null) {
            statement.D(6);
        } else {
            statement.R(6, entity.getId().intValue());
        }
    }
}
