package com.dalvirel.app_cps.app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dalvirel.app_cps.domain.models.DeviceParams;

import s8.b_2;

import x1.h_2;

/**
 * Writes one DeviceParams row. Positions 1 to 18 in bind must follow the column list in
 * createQuery exactly.
 */
class DeviceParamsDao_Impl$1 extends EntityInsertionAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public DeviceParamsDao_Impl$1(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
        this.daoImpl = impl;
        b_2.o(__db, "database");
        super(__db);
    }

    @Override
    public String createQuery() {
        // OR REPLACE: inserting with an existing key replaces the stored row rather than failing.
        return "INSERT OR REPLACE INTO `DeviceParams` (`trainingId`,`name`,`address`,`manufacturerName`,`modelNumber`,`firmwareVersion`,`hardwareVersion`,`serialNumber`,`firmwareUpdates`,`stateOfHealth`,`stateOfCharge`,`odrSampleTime`,`buttonCount`,`osVersion`,`appVersion`,`appBuild`,`createdAt`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final h_2 statement, final DeviceParams entity) {
        statement.R(1, entity.getTrainingId());
        statement.s(2, entity.getName());
        statement.s(3, entity.getAddress());
        statement.s(4, entity.getManufacturerName());
        statement.s(5, entity.getModelNumber());
        statement.s(6, entity.getFirmwareVersion());
        statement.s(7, entity.getHardwareVersion());
        statement.s(8, entity.getSerialNumber());
        statement.R(9, entity.getFirmwareUpdates());
        // The converter result may be null. That case takes a separate branch rather than the
        // string call, like a null id below.
        final String fromStateOfHealth = DeviceParamsDao_Impl.getDeviceParametersTypeConverters(this.daoImpl).fromStateOfHealth(entity.getStateOfHealth());
        if (fromStateOfHealth == null) {
            statement.D(10);
        }
        else {
            statement.s(10, fromStateOfHealth);
        }
        final String fromStateOfCharge = DeviceParamsDao_Impl.getDeviceParametersTypeConverters(this.daoImpl).fromStateOfCharge(entity.getStateOfCharge());
        if (fromStateOfCharge == null) {
            statement.D(11);
        }
        else {
            statement.s(11, fromStateOfCharge);
        }
        statement.R(12, entity.getOdrSampleTime());
        statement.R(13, entity.getButtonCount());
        statement.s(14, entity.getOsVersion());
        statement.s(15, entity.getAppVersion());
        statement.R(16, entity.getAppBuild());
        statement.R(17, entity.getCreatedAt());
        if (entity.getId() == null) {
            statement.D(18);
        }
        else {
            statement.R(18, entity.getId());
        }
    }
}
