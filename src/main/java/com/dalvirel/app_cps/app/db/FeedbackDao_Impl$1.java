package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.Feedback;

import s8.b_2;

import x1.h_2;

/**
 * Writes one Feedback row. The 20 bind positions must follow the column order in createQuery
 * exactly.
 */
class FeedbackDao_Impl$1 extends EntityInsertionAdapter<Feedback> {
    final FeedbackDao_Impl daoImpl;

    public FeedbackDao_Impl$1(final FeedbackDao_Impl impl, final RoomDatabase __db) {
        this.daoImpl = impl;
        b_2.o(__db, "database");
        super(__db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Feedback` (`trainingUUID`,`time`,`depth`,`frequency`,`recoil`,`noflow`,`recommendation`,`silence`,`remainingPressures`,`remainingVentilations`,`trapezeDepth`,`trapezeFrequency`,`trapezeRecoil`,`avgDepth`,`avgFreq`,`avgRecoil`,`filterInit`,`validFlag`,`disturbanceStatus`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final h_2 statement, final Feedback entity) {
        statement.s(1, entity.getTrainingUUID());
        statement.R(2, entity.getTime());
        statement.R(3, entity.getDepth());
        statement.R(4, entity.getFrequency());
        statement.R(5, entity.getRecoil());
        statement.R(6, entity.getNoflow());
        statement.s(7, entity.getRecommendation());
        // The boolean is stored as 1 or 0. Reading treats any nonzero value as true.
        statement.R(8, (long)(entity.getSilence() ? 1 : 0));
        statement.R(9, entity.getRemainingPressures());
        statement.R(10, entity.getRemainingVentilations());
        statement.R(11, entity.getTrapezeDepth());
        statement.R(12, entity.getTrapezeFrequency());
        statement.R(13, entity.getTrapezeRecoil());
        // In these calls the value comes before the position, unlike the other bind calls. Keep
        // that order when adding more average columns.
        statement.x(entity.getAvgDepth(), 14);
        statement.x(entity.getAvgFreq(), 15);
        statement.x(entity.getAvgRecoil(), 16);
        statement.s(17, entity.getFilterInit());
        statement.s(18, entity.getValidFlag());
        statement.s(19, entity.getDisturbanceStatus());
        if (entity.getId() == null) {
            statement.D(20);
        }
        else {
            statement.R(20, entity.getId());
        }
    }
}
