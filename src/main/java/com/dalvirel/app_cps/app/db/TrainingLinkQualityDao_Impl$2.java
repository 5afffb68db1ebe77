package com.dalvirel.app_cps.app.db;

import androidx.room.d_2;
import androidx.room.x_2;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import x1.h_2;

class TrainingLinkQualityDao_Impl$2 extends d_2<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$2(TrainingLinkQualityDao_Impl dao, x_2 __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // Rows are matched only by id, and the other fields play no part. A stale copy therefore
        // still deletes the current row.
        return "DELETE FROM `TrainingLinkQuality` WHERE `id` = ?";
    }

    public void bind(h_2 statement, TrainingLinkQuality entity) {
        if (entity.getId() == null) {
            statement.D(1);
        } else {
            statement.R(1, entity.getId().intValue());
        }
    }
}
