/*
 * Binds a training's id into a DELETE on the Training table, so the whole-entity deletes in
 * TrainingDao_Impl match rows by id alone. A null id is bound as SQL NULL, and because id = NULL
 * is never true, such a training deletes nothing.
 */
package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.Training;

import androidx.sqlite.db.SupportSQLiteStatement;

class TrainingDeletionAdapter extends EntityDeletionOrUpdateAdapter<Training> {
    final TrainingDao_Impl dao;

    @Override
    public void bind(SupportSQLiteStatement stmt, Training value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId().intValue());
        }
    }

    public TrainingDeletionAdapter(TrainingDao_Impl trainingDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = trainingDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `Training` WHERE `id` = ?";
    }
}
