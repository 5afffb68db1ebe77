/*
 * Stores and reads device parameter records in the DeviceParams table through Room. The
 * constructor builds three adapters, one each for insert, delete and update. Each adapter holds
 * the database and a back reference to this object, so its bind method can use the one
 * DeviceParametersTypeConverters instance this object owns. Every write method runs its adapter
 * inside a database transaction that commits only if the adapter returns without throwing. The one
 * query, getForTraining, maps the first matching row back into a DeviceParams. It turns the stored
 * text of the state of health and state of charge columns back into objects with the same
 * converters used when writing.
 */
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
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceParamsDao_Impl implements DeviceParamsDao {
  // The database that every statement and transaction in this class runs against; it is also
  // passed to each adapter.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceParams> __insertionAdapterOfDeviceParams;

  // One converter instance, created with this object, serves both reads and writes. getForTraining
  // uses it directly, and the insert and update adapters reach it through the static accessor, so
  // both directions use the same text form.
  private final DeviceParametersTypeConverters __deviceParametersTypeConverters = new DeviceParametersTypeConverters();

  private final EntityDeletionOrUpdateAdapter<DeviceParams> __deletionAdapterOfDeviceParams;

  private final EntityDeletionOrUpdateAdapter<DeviceParams> __updateAdapterOfDeviceParams;

  // The adapters are built once here and reused on every call. Each prepares its SQL from
  // createQuery and binds one entity's fields per row.
  public DeviceParamsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceParams = new InsertionAdapter(this, __db);
    this.__deletionAdapterOfDeviceParams = new DeletionAdapter(this, __db);
    this.__updateAdapterOfDeviceParams = new UpdateAdapter(this, __db);
  }

  // Lets the adapter classes reach the type converters of this DAO.
  public static DeviceParametersTypeConverters getDeviceParametersTypeConverters(DeviceParamsDao_Impl impl) {
    return impl.__deviceParametersTypeConverters;
  }

  // Returns an empty list, because the only converter this class uses is the one it creates in its
  // own field rather than one handed in from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long[] insert(final DeviceParams... sensors) {
    // Room refuses this blocking call while a suspending transaction is active. The begin,
    // setTransactionSuccessful, endTransaction order means the inserts commit only if every row is
    // written; any exception rolls all of them back when endTransaction runs in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is written with INSERT OR REPLACE and its row ID collected, giving one entry
      // per argument in argument order. For example, inserting two records gives a two-element
      // array of their row IDs.
      Long[] _result = __insertionAdapterOfDeviceParams.insertAndReturnIdsArrayBox(sensors);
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
      // Same path as insert, but taking a list; an empty list writes nothing and yields an empty
      // array.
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
      // Deletes by id alone and ignores the record's other fields. If the id is null, the WHERE
      // clause compares with NULL, which in SQL matches no row, so nothing is removed.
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
      // Each record in the list is deleted in turn with the same statement inside one transaction,
      // so either every delete is kept or none is.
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
      // Overwrites every column of the row whose id equals the record's id. A record with a null
      // id matches no row and changes nothing.
      __updateAdapterOfDeviceParams.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceParams getForTraining(final int trainingId) {
    // The query selects every column, and columns are then found by name, so their order in the
    // table does not matter. A missing column makes getColumnIndexOrThrow throw before any row is
    // read.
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
      // Only the first matching row is read, so if several rows share the trainingId the rest are
      // ignored. With no match the method returns null instead of throwing.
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
        final String _tmp;
        // The state of health and state of charge columns may hold NULL. Null text is passed to
        // the converter as is, and the converter decides the resulting value.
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
        // id is nullable, so a NULL column stays null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The arguments follow the constructor's field order. Many neighbours share a type
        // (several Strings, several ints), so moving one argument would silently swap values
        // instead of failing to compile.
        _result = new DeviceParams(_tmpTrainingId,_tmpName,_tmpAddress,_tmpManufacturerName,_tmpModelNumber,_tmpFirmwareVersion,_tmpHardwareVersion,_tmpSerialNumber,_tmpFirmwareUpdates,_tmpStateOfHealth,_tmpStateOfCharge,_tmpOdrSampleTime,_tmpButtonCount,_tmpOsVersion,_tmpAppVersion,_tmpAppBuild,_tmpCreatedAt,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run in finally, so neither is left open
      // if mapping throws. Release hands the statement back for reuse by later acquire calls.
      _cursor.close();
      _statement.release();
    }
  }

  // Writes one DeviceParams as one row; the daoImpl reference is how bind reaches the shared
  // converters.
  static final class InsertionAdapter extends EntityInsertionAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public InsertionAdapter(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
      super(__db);
      this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
      // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
      // replaces that row instead of failing the insert.
      return "INSERT OR REPLACE INTO `DeviceParams` (`trainingId`,`name`,`address`,`manufacturerName`,`modelNumber`,`firmwareVersion`,`hardwareVersion`,`serialNumber`,`firmwareUpdates`,`stateOfHealth`,`stateOfCharge`,`odrSampleTime`,`buttonCount`,`osVersion`,`appVersion`,`appBuild`,`createdAt`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final DeviceParams entity) {
      // Bind positions 1 to 18 follow the column list in createQuery exactly, so adding or moving
      // a column means changing both together.
      statement.bindLong(1, entity.getTrainingId());
      statement.bindString(2, entity.getName());
      statement.bindString(3, entity.getAddress());
      statement.bindString(4, entity.getManufacturerName());
      statement.bindString(5, entity.getModelNumber());
      statement.bindString(6, entity.getFirmwareVersion());
      statement.bindString(7, entity.getHardwareVersion());
      statement.bindString(8, entity.getSerialNumber());
      statement.bindLong(9, entity.getFirmwareUpdates());
      // A null result from the converter is bound as SQL NULL; otherwise its text form is stored.
      // Position 11 below works the same way.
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
      // A null id is stored as NULL rather than as a number.
      if (entity.getId() == null) {
        statement.bindNull(18);
      }
      else {
        statement.bindLong(18, entity.getId());
      }
    }
  }

  static final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public DeletionAdapter(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
      super(__db);
      this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
      // Matches on id only, which is the one value bind supplies.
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

  static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<DeviceParams> {
    final DeviceParamsDao_Impl daoImpl;

    public UpdateAdapter(final DeviceParamsDao_Impl impl, final RoomDatabase __db) {
      super(__db);
      this.daoImpl = impl;
    }

    @Override
    public String createQuery() {
      // SET includes id itself, so bind supplies the id twice: position 18 writes it back
      // unchanged and position 19 selects the row. OR REPLACE makes a clash with another row's
      // unique key replace that row rather than abort.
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
      if (entity.getId() == null) {
        statement.bindNull(18);
      }
      else {
        statement.bindLong(18, entity.getId());
      }
      // Same id value as position 18, used by the WHERE clause. With a null id the clause becomes
      // id = NULL, and no row is updated.
      if (entity.getId() == null) {
        statement.bindNull(19);
      }
      else {
        statement.bindLong(19, entity.getId());
      }
    }
  }
}
