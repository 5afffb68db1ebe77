/*
 * Supplies the INSERT OR REPLACE statement and its bindings that TrainingDao_Impl uses for insert
 * and insertAll. bind writes every column of a training into placeholders 1 to 15 in the same
 * order as the column list in createQuery. It turns the three enum fields into strings through the
 * DAO's shared TrainingTypeConverters and stores booleans as 1 or 0.
 */
package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.FeedbackType;
import com.dalvirel.app_cps.domain.models.ResultType;
import com.dalvirel.app_cps.domain.models.SessionType;
import com.dalvirel.app_cps.domain.models.Training;
import com.dalvirel.app_cps.domain.models.TrainingTypeConverters;

import androidx.sqlite.db.SupportSQLiteStatement;

class TrainingInsertionAdapter extends EntityInsertionAdapter<Training> {
    final TrainingDao_Impl dao;

    @Override
    public void bind(SupportSQLiteStatement stmt, Training value) {
        stmt.bindString(1, value.getUuid());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.isEmergency() ? 1L : 0L);
        stmt.bindLong(4, value.getSessionDuration());
        TrainingTypeConverters _tmp = TrainingDao_Impl.getTrainingTypeConverters(this.dao);
        FeedbackType feedbackType = value.getFeedbackType();
        stmt.bindString(5, _tmp.fromFeedbackType(feedbackType));
        TrainingTypeConverters _tmp_1 = TrainingDao_Impl.getTrainingTypeConverters(this.dao);
        SessionType sessionType = value.getSessionType();
        stmt.bindString(6, _tmp_1.fromSessionType(sessionType));
        TrainingTypeConverters _tmp_2 = TrainingDao_Impl.getTrainingTypeConverters(this.dao);
        ResultType resultType = value.getResultType();
        stmt.bindString(7, _tmp_2.fromResultType(resultType));
        stmt.bindLong(8, value.getFrequency());
        stmt.bindLong(9, value.getShowErcRoutine() ? 1L : 0L);
        stmt.bindLong(10, value.isRawDataUploaded() ? 1L : 0L);
        stmt.bindLong(11, value.isUploaded() ? 1L : 0L);
        // resultId and id are nullable Integers, so an absent value goes in as SQL NULL rather
        // than through bindLong, which takes only a primitive.
        if (value.getResultId() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindLong(12, value.getResultId().intValue());
        }
        stmt.bindLong(13, value.getCreatedAt());
        if (value.getId() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindLong(14, value.getId().intValue());
        }
        stmt.bindLong(15, value.get_increment());
    }

    public TrainingInsertionAdapter(TrainingDao_Impl trainingDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = trainingDao_Impl;
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key replace the old row instead of
        // failing the insert; the column list and the bind indexes must change together.
        return "INSERT OR REPLACE INTO `Training` (`uuid`,`userId`,`isEmergency`,`sessionDuration`,`feedbackType`,`sessionType`,`resultType`,`frequency`,`showErcRoutine`,`isRawDataUploaded`,`isUploaded`,`resultId`,`createdAt`,`id`,`_increment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
