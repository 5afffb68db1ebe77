package com.dalvirel.app_cps.app.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.DeviceParams;


import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Rewrites every column of the row whose id equals the entity's id.
 */
class DeviceParamsDao_Impl$3 extends EntityDeletionOrUpdateAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public DeviceParamsDao_Impl$3(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
        super(__db);
        this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
        // OR REPLACE: if the new values clash with a uniqueness constraint on another row, that
        // row is removed instead of the update failing.
        return "UPDATE OR REPLACE `DeviceParams` SET `trainingId` = ?,`name` = ?,`address` = ?,`manufacturerName` = ?,`modelNumber` = ?,`firmwareVersion` = ?,`hardwareVersion` = ?,`serialNumber` = ?,`firmwareUpdates` = ?,`stateOfHealth` = ?,`stateOfCharge` = ?,`odrSampleTime` = ?,`buttonCount` = ?,`osVersion` = ?,`appVersion` = ?,`appBuild` = ?,`createdAt` = ?,`id` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final DeviceParams entity) {
        statement.bindLong(1, entity.getTrainingId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getAddress());
        statement.bindString(4, entity.getManufacturerName());
        statement.bindString(5, entity.getModelNumber());
        statement.bindString(6, entity.getFirmwareVersion());
        statement.bindString(7, entity.getHardwareVersion());
        statement.bindString(8, entity.getSerialNumber());
        statement.bindLong(9, entity.getFirmwareUpdates());
        final String fromStateOfHealth = DeviceParamsDao_Impl.getDeviceParametersTypeConverters(this.daoImpl).fromStateOfHealth(entity.getStateOfHealth());
        if (fromStateOfHealth == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, fromStateOfHealth);
        }
        final String fromStateOfCharge = DeviceParamsDao_Impl.getDeviceParametersTypeConverters(this.daoImpl).fromStateOfCharge(entity.getStateOfCharge());
        if (fromStateOfCharge == null) {
            statement.bindNull(11);
        }
        else {
            statement.bindString(11, fromStateOfCharge);
        }
        statement.bindLong(12, entity.getOdrSampleTime());
        statement.bindLong(13, entity.getButtonCount());
        statement.bindString(14, entity.getOsVersion());
        statement.bindString(15, entity.getAppVersion());
        statement.bindLong(16, entity.getAppBuild());
        statement.bindLong(17, entity.getCreatedAt());
        // Positions 18 and 19 both come from getId(), so SET leaves id unchanged and WHERE finds
        // that same row. Changing one without the other would move the row or miss it.
        if (entity.getId() == null) {
            statement.bindNull(18);
        }
        else {
            statement.bindLong(18, entity.getId());
        }
        if (entity.getId() == null) {
            statement.bindNull(19);
        }
        else {
            statement.bindLong(19, entity.getId());
        }
    }
}
