package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.Feedback;


import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes one Feedback row. The 20 bind positions must follow the column order in createQuery
 * exactly.
 */
class FeedbackDao_Impl$1 extends EntityInsertionAdapter<Feedback> {
    final FeedbackDao_Impl daoImpl;

    public FeedbackDao_Impl$1(final FeedbackDao_Impl impl, final RoomDatabase __db) {
        super(__db);
        this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Feedback` (`trainingUUID`,`time`,`depth`,`frequency`,`recoil`,`noflow`,`recommendation`,`silence`,`remainingPressures`,`remainingVentilations`,`trapezeDepth`,`trapezeFrequency`,`trapezeRecoil`,`avgDepth`,`avgFreq`,`avgRecoil`,`filterInit`,`validFlag`,`disturbanceStatus`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Feedback entity) {
        statement.bindString(1, entity.getTrainingUUID());
        statement.bindLong(2, entity.getTime());
        statement.bindLong(3, entity.getDepth());
        statement.bindLong(4, entity.getFrequency());
        statement.bindLong(5, entity.getRecoil());
        statement.bindLong(6, entity.getNoflow());
        statement.bindString(7, entity.getRecommendation());
        // The boolean is stored as 1 or 0. Reading treats any nonzero value as true.
        statement.bindLong(8, (long)(entity.getSilence() ? 1 : 0));
        statement.bindLong(9, entity.getRemainingPressures());
        statement.bindLong(10, entity.getRemainingVentilations());
        statement.bindLong(11, entity.getTrapezeDepth());
        statement.bindLong(12, entity.getTrapezeFrequency());
        statement.bindLong(13, entity.getTrapezeRecoil());
        // In these calls the value comes before the position, unlike the other bind calls. Keep
        // that order when adding more average columns.
        statement.bindDouble(14, entity.getAvgDepth());
        statement.bindDouble(15, entity.getAvgFreq());
        statement.bindDouble(16, entity.getAvgRecoil());
        statement.bindString(17, entity.getFilterInit());
        statement.bindString(18, entity.getValidFlag());
        statement.bindString(19, entity.getDisturbanceStatus());
        if (entity.getId() == null) {
            statement.bindNull(20);
        }
        else {
            statement.bindLong(20, entity.getId());
        }
    }
}
