/*
 * Models what the app needs before it can run, runtime permissions and device settings, as a
 * sealed type. Each precondition carries a title, a text and an image resource, an item id and a
 * satisfaction check. Permission asks the context about all of its permission strings. Setting
 * hands both the check and the resolution to functions passed in at construction.
 */
package com.dalvirel.app_cps.app.preconditions

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalvirel.lib_ui.extensions.isPermissionGranted
import io.reactivex.rxjava3.core.Single

sealed class Precondition {
  abstract val itemId: Long
  @get:StringRes abstract val titleRes: Int
  @get:StringRes abstract val textRes: Int
  @get:DrawableRes abstract val imageRes: Int

  abstract fun isSatisfied(context: Context): Boolean

  /**
   * Only runs the given action. The precondition's own state plays no part.
   */
  fun resolve(action: () -> Unit) {
    action()
  }

  data class Permission(
    val permissionType: PermissionType,
    @StringRes override val titleRes: Int,
    @StringRes override val textRes: Int,
    @DrawableRes override val imageRes: Int
  ) : Precondition() {
    /**
     * permissionType.string is an array, so this is its identity hash. It is stable within one process
     * because each enum entry keeps one array, but it differs between runs.
     */
    override val itemId = permissionType.string.hashCode().toLong()

    /**
     * The spread passes every string of the type, for example both Bluetooth permissions together.
     */
    override fun isSatisfied(context: Context) = context.isPermissionGranted(*permissionType.string)

    enum class PermissionType(vararg val string: String) {
      PostNotifications(Manifest.permission.POST_NOTIFICATIONS),
      Location(Manifest.permission.ACCESS_FINE_LOCATION),
      Bluetooth(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }
  }

  data class Setting(
    val settingType: SettingType,
    @StringRes override val titleRes: Int,
    @StringRes override val textRes: Int,
    @DrawableRes override val imageRes: Int,
    val checkConditionFunction: (Context) -> Boolean,
    val resolveConditionFunction : (Activity) -> Single<Boolean>
  ) : Precondition() {
    /**
     * String.hashCode depends only on the characters, so unlike the Permission id this one is the
     * same on every run.
     */
    override val itemId = settingType.name.hashCode().toLong()

    /**
     * The result is whatever the injected function returns. This class adds no caching.
     */
    override fun isSatisfied(context: Context) = checkConditionFunction(context)

    enum class SettingType {
      LocationEnabled,
      BluetoothEnabled
    }
  }
}
