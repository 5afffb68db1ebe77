package com.dalvirel.app_cps.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dalvirel.app_cps.domain.models.DeviceParametersTypeConverters;
import com.dalvirel.app_cps.domain.models.DeviceParams;
import com.dalvirel.lib_ble.StateOfCharge;
import com.dalvirel.lib_ble.StateOfHealth;

import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

/**
 * Room-backed DeviceParamsDao. Every write runs in its own transaction, so a batch either lands
 * completely or not at all.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceParamsDao_Impl implements DeviceParamsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceParams> __insertionAdapterOfDeviceParams;

  // One converter instance is shared by the reading code here and by the insert and update
  // adapters, which reach it through the static accessor below.
  private final DeviceParametersTypeConverters __deviceParametersTypeConverters = new DeviceParametersTypeConverters();

  private final EntityDeletionOrUpdateAdapter<DeviceParams> __deletionAdapterOfDeviceParams;

  private final EntityDeletionOrUpdateAdapter<DeviceParams> __updateAdapterOfDeviceParams;

  // The adapters get this instance so they can use its converters. All three work on the same
  // database as the DAO.
  public DeviceParamsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceParams = new DeviceParamsDao_Impl$1(this, __db);
    this.__deletionAdapterOfDeviceParams = new DeviceParamsDao_Impl$2(this, __db);
    this.__updateAdapterOfDeviceParams = new DeviceParamsDao_Impl$3(this, __db);
  }

  // Lets the adapter classes reach the type converters of this DAO.
  public static DeviceParametersTypeConverters getDeviceParametersTypeConverters(DeviceParamsDao_Impl impl) {
    return impl.__deviceParametersTypeConverters;
  }

  // Empty because the converters are created in this class rather than supplied when the database
  // is built.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long[] insert(final DeviceParams... sensors) {
    // Throws rather than blocking when called from inside a suspending transaction. Keep it before
    // beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in argument order. The statement is INSERT OR REPLACE, so a row whose key
      // already exists replaces the stored one instead of failing the batch.
      Long[] _result = __insertionAdapterOfDeviceParams.insertAndReturnIdsArrayBox(sensors);
      // Must stay before the return. endTransaction in finally commits only a transaction marked
      // successful and rolls back after an exception.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertAll(final List<? extends DeviceParams> sensors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as insert but for a list. An exception on any element also rolls back the elements
      // written before it.
      Long[] _result = __insertionAdapterOfDeviceParams.insertAndReturnIdsArrayBox(sensors);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceParams device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; the other fields of device play no part in the delete.
      __deletionAdapterOfDeviceParams.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<? extends DeviceParams> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceParams.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceParams device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on the stored id. If no row has that id, nothing changes and no row is added.
      __updateAdapterOfDeviceParams.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceParams getForTraining(final int trainingId) {
    // Nothing in this query limits trainingId to one row; when several match, only the first is
    // returned.
    final String _sql = "select * from DeviceParams where (trainingId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trainingId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfModelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "modelNumber");
      final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfFirmwareUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareUpdates");
      final int _cursorIndexOfStateOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "stateOfHealth");
      final int _cursorIndexOfStateOfCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "stateOfCharge");
      final int _cursorIndexOfOdrSampleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "odrSampleTime");
      final int _cursorIndexOfButtonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonCount");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfAppBuild = CursorUtil.getColumnIndexOrThrow(_cursor, "appBuild");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final DeviceParams _result;
      // No matching row yields null, so callers must handle a missing record.
      if (_cursor.moveToFirst()) {
        final int _tmpTrainingId;
        _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpManufacturerName;
        _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
        final String _tmpModelNumber;
        _tmpModelNumber = _cursor.getString(_cursorIndexOfModelNumber);
        final String _tmpFirmwareVersion;
        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        final int _tmpFirmwareUpdates;
        _tmpFirmwareUpdates = _cursor.getInt(_cursorIndexOfFirmwareUpdates);
        // Only stateOfHealth, stateOfCharge and id are checked for NULL. The converters receive
        // null as is and decide what it becomes.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStateOfHealth)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStateOfHealth);
        }
        final StateOfHealth _tmpStateOfHealth;
        _tmpStateOfHealth = __deviceParametersTypeConverters.toStateOfHealth(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStateOfCharge)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStateOfCharge);
        }
        final StateOfCharge _tmpStateOfCharge;
        _tmpStateOfCharge = __deviceParametersTypeConverters.toStateOfCharge(_tmp_1);
        final int _tmpOdrSampleTime;
        _tmpOdrSampleTime = _cursor.getInt(_cursorIndexOfOdrSampleTime);
        final int _tmpButtonCount;
        _tmpButtonCount = _cursor.getInt(_cursorIndexOfButtonCount);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final int _tmpAppBuild;
        _tmpAppBuild = _cursor.getInt(_cursorIndexOfAppBuild);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final Integer _tmpId;
        // Kept as Integer so an absent id stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result = new DeviceParams(_tmpTrainingId,_tmpName,_tmpAddress,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareVersion,_tmpHardwareVersion,_tmpSerialNumber,_tmpFirmwareUpdates,_tmpStateOfHealth,_tmpStateOfCharge,_tmpOdrSampleTime,_tmpButtonCount,_tmpOsVersion,_tmpAppVersion,_tmpAppBuild,_tmpCreatedAt,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
