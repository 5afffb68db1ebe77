/*
 * Supplies the UPDATE statement and its bindings that TrainingDao_Impl.update uses to overwrite a
 * stored training. bind fills every column from the object passed in, so writing a stale or partly
 * filled training this way replaces newer values in the row. Enum fields are converted through the
 * DAO's shared converters and booleans stored as 1 or 0, the same as in TrainingInsertionAdapter.
 */
package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.FeedbackType;
import com.dalvirel.app_cps.domain.models.ResultType;
import com.dalvirel.app_cps.domain.models.SessionType;
import com.dalvirel.app_cps.domain.models.Training;
import com.dalvirel.app_cps.domain.models.TrainingTypeConverters;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * StringUtil 1 to 15 set every column in createQuery's order, and placeholder 16 is the WHERE
 * id.
 */
class TrainingUpdateAdapter extends EntityDeletionOrUpdateAdapter<Training> {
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
        if (value.getResultId() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindLong(12, value.getResultId().intValue());
        }
        stmt.bindLong(13, value.getCreatedAt());
        // Here the id only rewrites the column with the value it already has, because the row was
        // found by that same id.
        if (value.getId() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindLong(14, value.getId().intValue());
        }
        stmt.bindLong(15, value.get_increment());
        // Binding the id again for the WHERE clause means a training with a null id updates no
        // row, since id = NULL is never true.
        if (value.getId() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindLong(16, value.getId().intValue());
        }
    }

    public TrainingUpdateAdapter(TrainingDao_Impl trainingDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = trainingDao_Impl;
    }

    @Override
    public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique key held by another row,
        // that other row is deleted rather than the update failing.
        return "UPDATE OR REPLACE `Training` SET `uuid` = ?,`userId` = ?,`isEmergency` = ?,`sessionDuration` = ?,`feedbackType` = ?,`sessionType` = ?,`resultType` = ?,`frequency` = ?,`showErcRoutine` = ?,`isRawDataUploaded` = ?,`isUploaded` = ?,`resultId` = ?,`createdAt` = ?,`id` = ?,`_increment` = ? WHERE `id` = ?";
    }
}
