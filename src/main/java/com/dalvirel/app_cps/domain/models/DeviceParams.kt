package com.dalvirel.app_cps.domain.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth

/// POJO to hold device parameters corresponding to a training ID (session).

@Entity(tableName = "dispatch_datum_device_params")
data class DeviceParams(
    @ColumnInfo(name = "training_id") val trainingId: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "address") val address: String,
    @ColumnInfo(name = "manufacturer_name") val manufacturerName: String,
    @ColumnInfo(name = "model_no") val modelNumber: String,
    @ColumnInfo(name = "firmware_revision") val firmwareVersion: String,
    @ColumnInfo(name = "hardware_revision") val hardwareVersion: String,
    @ColumnInfo(name = "serial_number") val serialNumber: String,
    @ColumnInfo(name = "firmware_update_count") val firmwareUpdates: Int,
    @ColumnInfo(name = "SOH") val stateOfHealth: StateOfHealth?,
    @ColumnInfo(name = "SOC") val stateOfCharge: StateOfCharge?,
    @ColumnInfo(name = "ODR_sampling_time") val odrSampleTime: Int,
    @ColumnInfo(name = "button_count") val buttonCount: Int,
    @ColumnInfo(name = "os_version") val osVersion: String,
    @ColumnInfo(name = "app_version") val appVersion: String,
    @ColumnInfo(name = "app_build") val appBuild: Int,
    @ColumnInfo(name = "created_at") override var createdAt: Long,
    @PrimaryKey(autoGenerate = true) override val id: Int? = null
): DatabaseModel
