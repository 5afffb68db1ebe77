package com.dalvirel.app_cps.app.preconditions

import android.Manifest
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalvirel.lib_ui.extensions.isPermissionGranted

sealed class Precondition {
  abstract val itemId: Long
  @StringRes abstract val titleResId: Int
  @StringRes abstract val textResId: Int
  @DrawableRes abstract val iconResId: Int

  abstract fun isSatisfied(context: Context): Boolean

  /**
   * Inside Setting, a call like resolve(context) goes to the function-typed property, not this
   * method.
   */
  fun resolve(action: () -> Unit) {
    action()
  }

  data class Permission(
    val type: PermissionType,
    @StringRes override val titleResId: Int,
    @StringRes override val textResId: Int,
    @DrawableRes override val iconResId: Int
  ) : Precondition() {
    /**
     * type.string is an array, so this is its identity hash. It is stable within one process
     * because each enum entry keeps one array, but it differs between runs.
     */
    override val itemId = type.string.hashCode().toLong()

    override fun isSatisfied(context: Context) = context.isPermissionGranted(*type.string)

    enum class PermissionType(vararg val string: String) {
      // Bluetooth is satisfied only through both the scan and connect permissions passed together.
      PostNotifications(Manifest.permission.POST_NOTIFICATIONS),
      Location(Manifest.permission.ACCESS_FINE_LOCATION),
      Bluetooth(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }
  }

  data class Setting(
    val type: SettingType,
    @StringRes override val titleResId: Int,
    @StringRes override val textResId: Int,
    @DrawableRes override val iconResId: Int,
    val checkForSatisfaction: (Context) -> Boolean,
    val resolve : (Context) -> Any?
  ) : Precondition() {
    /**
     * A String hash depends on content, so this id is the same on every run.
     */
    override val itemId = type.name.hashCode().toLong()

    override fun isSatisfied(context: Context) = checkForSatisfaction(context)

    enum class SettingType {
      LocationEnabled,
      BluetoothEnabled
    }
  }
}
