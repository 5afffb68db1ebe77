package com.dalvirel.app_cps.app.db;

import androidx.room.e_2;
import androidx.room.x_2;

import com.dalvirel.app_cps.domain.models.TrainingLinkQuality;

import x1.h_2;

class TrainingLinkQualityDao_Impl$1 extends e_2<TrainingLinkQuality> {
    final TrainingLinkQualityDao_Impl dao;

    public TrainingLinkQualityDao_Impl$1(TrainingLinkQualityDao_Impl dao, x_2 __db) {
        super(__db);
        this.dao = dao;
    }

    public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `TrainingLinkQuality` (`trainingId`,`quality`,`elapsedTime`,`createdAt`,`id`) VALUES (?,?,?,?,?)";
    }

    public void bind(h_2 statement, TrainingLinkQuality entity) {
        statement.R(1, entity.getTrainingId());
        statement.s(2, entity.getQuality());
        statement.R(3, entity.getElapsedTime());
        statement.R(4, entity.getCreatedAt());
        // The null check comes first because intValue() on a null id would throw.
        if (entity.getId() == null) {
            statement.D(5);
        } else {
            statement.R(5, entity.getId().intValue());
        }
    }
}
