package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.DeviceParams;


import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes by primary key only. The statement has a single parameter, taken from the entity's id.
 */
class DeviceParamsDao_Impl$2 extends EntityDeletionOrUpdateAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public DeviceParamsDao_Impl$2(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
        super(__db);
        this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `DeviceParams` WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final DeviceParams entity) {
        if (entity.getId() == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindLong(1, entity.getId());
        }
    }
}
