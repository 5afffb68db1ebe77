package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.DeviceParams;

import s8.b_2;

import x1.h_2;

/**
 * Deletes by primary key only. The statement has a single parameter, taken from the entity's id.
 */
class DeviceParamsDao_Impl$2 extends EntityDeletionOrUpdateAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public DeviceParamsDao_Impl$2(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
        this.daoImpl = impl;
        b_2.o(__db, "database");
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `DeviceParams` WHERE `id` = ?";
    }

    @Override
    public void bind(final h_2 statement, final DeviceParams entity) {
        if (entity.getId() == null) {
            statement.D(1);
        }
        else {
            statement.R(1, entity.getId());
        }
    }
}
