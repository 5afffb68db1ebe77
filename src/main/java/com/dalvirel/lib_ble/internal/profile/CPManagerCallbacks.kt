/*
 * Merges the connection-lifecycle callbacks of the Nordic BleManagerCallbacks into one listener
 * type. It also includes the per-value callbacks for realtime, battery, health, LED, button and
 * device-information data. The lifecycle methods are redeclared without bodies, so an implementer
 * must supply each of them. Only the two battery methods receive default bodies here.
 */
package com.dalvirel.lib_ble.internal.profile

import android.bluetooth.BluetoothDevice
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.BatteryCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.ButtonCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.HealthCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.LedCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.RealtimeCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.FirmwareRevisionCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.HardwareRevisionCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.ManufacturerNameCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.ModelNumberCallback
import no.nordicsemi.android.ble.BleManagerCallbacks

internal interface CPManagerCallbacks : BleManagerCallbacks,
    RealtimeCallback, BatteryCallback, HealthCallback, LedCallback, ButtonCallback,
    ManufacturerNameCallback, FirmwareRevisionCallback, HardwareRevisionCallback,
    ModelNumberCallback {

    override fun onDeviceConnecting(device: BluetoothDevice)

    override fun onDeviceConnected(device: BluetoothDevice)

    override fun onDeviceDisconnecting(device: BluetoothDevice)

    override fun onDeviceDisconnected(device: BluetoothDevice)

    override fun onLinkLossOccurred(device: BluetoothDevice)

    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean)

    /**
     * Returning false by default means this BleManagerCallbacks hook does not ask for battery
     * level notifications; an implementer can override it to opt in.
     */
    override fun shouldEnableBatteryLevelNotifications(device: BluetoothDevice): Boolean {
        return false
    }

    /**
     * The empty default drops battery values delivered through this BleManagerCallbacks method
     * unless an implementer overrides it.
     */
    override fun onBatteryValueReceived(device: BluetoothDevice, value: Int) {}

    override fun onDeviceReady(device: BluetoothDevice)

    override fun onBondingRequired(device: BluetoothDevice)

    override fun onBonded(device: BluetoothDevice)

    override fun onBondingFailed(device: BluetoothDevice)

    override fun onError(device: BluetoothDevice, message: String, errorCode: Int)

    override fun onDeviceNotSupported(device: BluetoothDevice)
}
