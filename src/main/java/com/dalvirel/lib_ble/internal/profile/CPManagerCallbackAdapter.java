/*
 * One class answers many single-method callback interfaces, and the kind fixed at construction
 * picks the branch each method takes. onDevice and onDeviceUpdate forward a BluetoothDevice to one
 * of five handlers, while apply runs a context query, maps a Cursor to a value or turns a timeout
 * into an exception. read, processRegistrar, onConnectionState and onFailure ignore kind. Kind 13
 * builds a kind-17 instance to map its rows, so instances feed one another.
 */
package com.dalvirel.lib_ble.internal.profile;

import blecallback.DeviceListener;

import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.components.ComponentRegistrar;

import persistence.StoreFunction;
import persistence.EventDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import registrars.RegistrarProcessor;

import tasks.FailureListener;

import values.StoreValue;
import values.ValueFunction;

import handlers.EventHandler;

// Shared implementation of several callback interfaces; kind selects the behaviour
public final class CPManagerCallbackAdapter implements blecallback.DeviceCallback, DeviceListener, FailureListener, ValueFunction, StoreFunction, RegistrarProcessor, EventHandler, observers.ValueObserver, connection.ConnectionStateListener, jsonparse.ObjectReader {
    /**
     * Even 0–6 pick onDevice handlers, odd 1–7 onDeviceUpdate handlers, 13–20 apply branches; any
     * other value takes each switch's default, e.g. kind 1 in onDevice reaches handleFifthDevice.
     */
    public final int kind;

    public CPManagerCallbackAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final void onDevice(BluetoothDevice device) {
        // Kinds 0, 2, 4 and 6 pick the first to fourth handler; every other kind, odd ones
        // included, goes to the fifth.
        switch(this.kind) {
            case 0: CPManager$mGattCallback$1.handleFirstDevice(device); return;
            case 2: CPManager$mGattCallback$1.handleSecondDevice(device); return;
            case 4: CPManager$mGattCallback$1.handleThirdDevice(device); return;
            case 6: CPManager$mGattCallback$1.handleFourthDevice(device); return;
            default: CPManager$mGattCallback$1.handleFifthDevice(device); return;
        }
    }

    @Override
    public final void onDeviceUpdate(BluetoothDevice device) {
        // Same scheme shifted by one: 1, 3, 5 and 7 pick the first to fourth handler, all else the
        // fifth.
        switch(this.kind) {
            case 1: CPManager$mGattCallback$1.handleFirstDeviceUpdate(device); return;
            case 3: CPManager$mGattCallback$1.handleSecondDeviceUpdate(device); return;
            case 5: CPManager$mGattCallback$1.handleThirdDeviceUpdate(device); return;
            case 7: CPManager$mGattCallback$1.handleFourthDeviceUpdate(device); return;
            default: CPManager$mGattCallback$1.handleFifthDeviceUpdate(device); return;
        }
    }

    @Override
    public final void onConnectionState(connection.ConnectionState connectionState) {
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return jsonparse.JsonParsers.parseObject(jsonReader);
    }

    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * The exception is dropped for every kind: not rethrown, logged or stored.
     */
    @Override
    public final void onFailure(Exception exc) {
    }

    @Override
    public final Object apply(Object obj) {
        // obj must match kind: a SQLiteDatabase for 13, a Throwable for 14 and 16, a Cursor
        // otherwise; a mismatch fails with ClassCastException.
        switch (this.kind) {
            case 13: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                // DISTINCT keeps a context with many events to one row; only contexts with at
                // least one event are returned.
                return (List) EventDatabase.applyToCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new CPManagerCallbackAdapter(17));
            }
            case 14: {
                Throwable exception = (Throwable) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                // Wraps the cause in a timeout exception; this branch never returns.
                throw new locking.DatabaseTimeoutException("Timed out while trying to open db.", exception);
            }
            case 15: {
                Cursor cursor = (Cursor) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                if (cursor.moveToNext()) {
                    // First column of the first row, or 0 for an empty cursor, unlike kind 20,
                    // which yields null.
                    return Long.valueOf(cursor.getLong(0));
                } else {
                    return 0L;
                }
            }
            case 16: {
                Throwable exception2 = (Throwable) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                throw new locking.DatabaseTimeoutException("Timed out while trying to acquire the lock.", exception2);
            }
            case 17: {
                Cursor cursor = (Cursor) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    // Columns 1 to 3 follow the SELECT order of kind 13 (backend_name, priority,
                    // extras); column 0, _id, is not read.
                    builders.ContextBuilder e = contexts.StoredContext.builder();
                    e.setBackendName(cursor.getString(1));
                    e.setPriority(priority.PriorityMapping.fromValue(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Extras are stored as Base64 text; a null column stays null instead of
                    // becoming an empty array.
                    e.extras = (string == null ? null : Base64.decode(string, 0));
                    arrayList.add(e.build());
                }
                return arrayList;
            }
            case 18: {
                Cursor cursor = (Cursor) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                // Counts rows without moving the cursor.
                if (cursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
            case 19:
                // Advances one row and reports whether it existed.
                return ((Cursor) obj).moveToNext();
            case 20: {
                Cursor cursor = (Cursor) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                } else {
                    return null;
                }
            }
            // Joins column 0 of every row into one array in row order; rows of 3 and 5 bytes give
            // 8 bytes, the second starting at offset 3.
            default: {
                Cursor cursor = (Cursor) obj;
                StoreValue storeValue = EventDatabase.defaultValue;
                ArrayList arrayList = new ArrayList();
                int totalLength = 0;
                while (cursor.moveToNext()) {
                    byte[] something = cursor.getBlob(0);
                    arrayList.add(something);
                    totalLength += something.length;
                }
                // Summing lengths in the first pass sizes the result once, so the copy loop never
                // grows it.
                byte[] finalBlob = new byte[totalLength];
                // Write offset into finalBlob, not a database cursor.
                int cursor2 = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    byte[] something = (byte[]) arrayList.get(i);
                    System.arraycopy(something, 0, finalBlob, cursor2, something.length);
                    cursor2 += something.length;
                }
                return finalBlob;
            }
        }
    }
}
