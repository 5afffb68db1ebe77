/*
 * Picks the runtime preconditions the app asks for according to the device's API level, and
 * describes each one as a Precondition value. Permission entries carry only a permission type and
 * the title, text and image resources used to show them. Setting entries also carry a check
 * function that reads the current state from a Context, and a resolve function that takes an
 * activity and returns a Single<Boolean> that tries to satisfy the setting. The three lists are
 * built once when the object loads, and the preConditions getter picks one of them on each read.
 */
package com.dalvirel.app_cps.app

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.preconditions.Precondition
import com.dalvirel.lib_ui.extensions.isLocationEnabled
import com.dalvirel.lib_ui.extensions.isPermissionGranted
import com.dalvirel.lib_ui.extensions.toast
import io.reactivex.rxjava3.core.Single

internal object PreconditionConstants {
    /**
     * STATE_TURNING_ON counts as valid, so a Bluetooth check passes as soon as the adapter starts
     * powering up and does not wait for STATE_ON.
     */
    internal val validBluetoothStates: List<Int> =
        listOf(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON)

    /**
     * The API level is checked on every read. For example, API 34 gives the first list, API 32
     * (S_V2) gives the second list and API 30 gives the last list.
     */
    val preConditions: List<Precondition>
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                preConditionsForSdkGtOrEtSdk33
            } else if (Build.VERSION.SDK_INT in (Build.VERSION_CODES.S..Build.VERSION_CODES.S_V2)) {
                preConditionsForSdkGtOrEtSdk31AndLt33
            } else {
                preConditionsForSdkLtSdk31
            }
        }

    /**
     * On API 33 and later the lists asks for notification permission first, then Bluetooth
     * permission, then Bluetooth being switched on. The check treats a null adapter as satisfied,
     * so a device without Bluetooth is not blocked.
     */
    private val preConditionsForSdkGtOrEtSdk33: List<Precondition> = listOf(
        Precondition.Permission(
            permissionType = Precondition.Permission.PermissionType.PostNotifications,
            titleRes = R.string.precondition_notification_permission_title,
            textRes = R.string.precondition_notification_permission_text,
            imageRes = com.dalvirel.lib_ui.R.drawable.ic_outline_notifications_24
        ),
        Precondition.Permission(
            permissionType = Precondition.Permission.PermissionType.Bluetooth,
            titleRes = R.string.precondition_bluetooth_permission_title,
            textRes = R.string.precondition_bluetooth_permission_text,
            imageRes = R.drawable.ic_bluetooth_black_24dp
        ),
        Precondition.Setting(
            settingType = Precondition.Setting.SettingType.BluetoothEnabled,
            titleRes = R.string.precondition_enable_bluetooth_title,
            textRes = R.string.precondition_enable_bluetooth_text,
            imageRes = R.drawable.ic_bluetooth_disabled_black_24,
            checkConditionFunction = { context ->
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter == null) true else validBluetoothStates.contains(bluetoothAdapter.state)
            },
            resolveConditionFunction = { activity ->
                Single.fromCallable {
                    // Single.fromCallable runs this block only when the Single is subscribed, on
                    // the subscriber's thread. The Thread.sleep calls below block that thread.
                    val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    val bluetoothAdapter = bluetoothManager.adapter
                    var success = true
                    // When there is no adapter, or the adapter is already on, nothing is done and
                    // success stays true.
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                        val context = activity.baseContext
                        // Starting ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT on API 31 and
                        // later, so the dialog is only launched when that permission is granted.
                        if (context.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                            // Ask the user to enable Bluetooth through the system dialog
                            activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            // This gives the user 5 seconds to answer the system dialog. The
                            // dialog's result is never read, so success reports that the request
                            // was made, not what the user chose.
                            Thread.sleep(5000)
                            success = true
                        }
                        else{
                            success = false
                        }

                        if (success) {
                            // This adds another 1.5 seconds, so a granted request blocks for 6.5
                            // seconds in total.
                            Thread.sleep(1500)
                        }
                        else {
                            // The callable may run off the main thread, so the toast is posted to
                            // the UI thread.
                            activity.runOnUiThread {
                                activity.toast(activity.getString(R.string.precondition_enable_bluetooth_warning))
                            }
                        }
                    }
                    success
                }
            }
        )
    )

    /**
     * API 31–32 uses the same Bluetooth permission and setting as API 33, but with no
     * notification-permission entry.
     */
    private val preConditionsForSdkGtOrEtSdk31AndLt33: List<Precondition> = listOf(
        Precondition.Permission(
            permissionType = Precondition.Permission.PermissionType.Bluetooth,
            titleRes = R.string.precondition_bluetooth_permission_title,
            textRes = R.string.precondition_bluetooth_permission_text,
            imageRes = R.drawable.ic_bluetooth_black_24dp
        ),
        Precondition.Setting(
            settingType = Precondition.Setting.SettingType.BluetoothEnabled,
            titleRes = R.string.precondition_enable_bluetooth_title,
            textRes = R.string.precondition_enable_bluetooth_text,
            imageRes = R.drawable.ic_bluetooth_disabled_black_24,
            checkConditionFunction = { context ->
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter == null) true else validBluetoothStates.contains(bluetoothAdapter.state)
            },
            resolveConditionFunction = { activity ->
                Single.fromCallable {
                    val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    val bluetoothAdapter = bluetoothManager.adapter
                    var success = true
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                        val context = activity.baseContext
                        if (context.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                            // Here the adapter is switched on directly, with no dialog. Its return
                            // value is not read, so success stays true whenever the permission is
                            // held.
                            bluetoothAdapter.enable()
                        }
                        else{
                            success = false
                        }

                        if (success) {
                            // The 1.5-second pause gives the adapter time to reach
                            // STATE_TURNING_ON or STATE_ON, which the check function accepts.
                            Thread.sleep(1500)
                        }
                        else {
                            activity.runOnUiThread {
                                activity.toast(activity.getString(R.string.precondition_enable_bluetooth_warning))
                            }
                        }
                    }
                    success
                }
            }
        )
    )

    /**
     * Below API 31, Bluetooth scanning depends on location permission and location services, so
     * those come before the Bluetooth setting.
     */
    private val preConditionsForSdkLtSdk31: List<Precondition> = listOf(
        Precondition.Permission(
            permissionType = Precondition.Permission.PermissionType.Location,
            titleRes = R.string.precondition_location_permission_title,
            textRes = R.string.precondition_location_permission_text,
            imageRes = R.drawable.ic_location_on_black_24dp
        ),
        Precondition.Setting(
            settingType = Precondition.Setting.SettingType.LocationEnabled,
            titleRes = R.string.precondition_enable_location_title,
            textRes = R.string.precondition_enable_location_text,
            imageRes = R.drawable.ic_location_off_black_24dp,
            checkConditionFunction = { context: Context -> context.isLocationEnabled() },
            resolveConditionFunction = { activity ->
                Single.fromCallable {
                    // This opens the system location settings screen and returns true at once,
                    // without waiting for the user. A later call to the check function shows
                    // whether location was really enabled.
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // NO_HISTORY removes the settings screen from the back stack once the user
                    // leaves it. EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    activity.startActivity(intent)
                    true
                }
            }
        ),
        Precondition.Setting(
            settingType = Precondition.Setting.SettingType.BluetoothEnabled,
            titleRes = R.string.precondition_enable_bluetooth_title,
            textRes = R.string.precondition_enable_bluetooth_text,
            imageRes = R.drawable.ic_bluetooth_disabled_black_24,
            checkConditionFunction = { context: Context ->
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) true else validBluetoothStates.contains(bluetoothAdapter.state)
            },
            resolveConditionFunction = { activity ->
                Single.fromCallable {
                    // Before API 31 the adapter comes from the static default getter rather than
                    // from BluetoothManager.
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    var enableBluetooth = true
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                        // Unlike the newer branches, the result here is enable()'s own Boolean, so
                        // a refused enable makes the Single emit false.
                        enableBluetooth = bluetoothAdapter.enable()
                        Thread.sleep(1500)
                    }
                    enableBluetooth
                }
            }
        )
    )
}
