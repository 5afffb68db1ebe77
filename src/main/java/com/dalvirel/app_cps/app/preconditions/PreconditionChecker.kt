/*
 * Checks every entry in PreconditionConstants.preConditions for the current activity and starts
 * PreconditionsActivity for a result when any one is unsatisfied. On resume it keeps a weak
 * reference to the activity, registers a receiver for Bluetooth state and location provider
 * changes, and runs the check. On pause it drops the reference and unregisters. The receiver
 * rechecks only through the stored reference, so it acts only between a resume and the pause that
 * follows. Each step logs to Logcat and, outside unit tests, to Crashlytics.
 */
package com.dalvirel.app_cps.app.preconditions

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.util.Log
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.PreconditionConstants
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference

internal class PreconditionChecker : CanCheckPreconditions {

  /**
   * Held weakly so the checker does not keep an activity alive. It is null outside the
   * resume–pause window.
   */
  var activityRef: WeakReference<Activity>? = null

  private val stateChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      "PreconditionChecker stateChangedReceiver onReceive: ${intent?.action}".apply {
        Log.i("Lumenworks", this)
        if (!LibHelper.isUnitTest()) {
          FirebaseCrashlytics.getInstance().log("I/Lumenworks: $this")
        }
      }
      when (intent?.action) {
        BluetoothAdapter.ACTION_STATE_CHANGED -> {
          // ERROR is the default, so a broadcast with no state extra counts as neither on nor off.
          intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR).let {
            val isOn = it == BluetoothAdapter.STATE_ON
            val isOff = it == BluetoothAdapter.STATE_OFF
            "PreconditionChecker BluetoothAdapter.ACTION_STATE_CHANGED, state: $it, isOn: $isOn".apply {
              Log.d("Lumenworks", this)
              if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/Lumenworks: $this")
              }
            }
            // Only the settled states trigger a recheck. TURNING_ON, TURNING_OFF and ERROR are
            // only logged.
            if (isOn or isOff) {
              activityRef?.get()?.let { activity ->
                checkPreconditions(activity, false)
              }
            }
          }
        }
        LocationManager.PROVIDERS_CHANGED_ACTION -> {
          Log.d("Lumenworks", "PreconditionChecker LocationManager.PROVIDERS_CHANGED_ACTION")
          if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/Lumenworks: PreconditionChecker LocationManager.PROVIDERS_CHANGED_ACTION")
          }
          // Whatever changed, the full precondition list is checked again without any filtering.
          activityRef?.get()?.let { activity ->
            checkPreconditions(activity, false)
          }
        }
      }
    }
  }

  /**
   * The receiver calls this with canBeDismissed false, and onResume passes on its caller's value.
   */
  private fun checkPreconditions(activity: Activity, canBeDismissed: Boolean): Boolean {
    // Under Robolectric it returns true without checking anything or starting an activity.
    if (App.isRoboTest()) {
      return true
    }
    // Returns true whenever something is unsatisfied, even when nothing is launched because the
    // current activity is PreconditionsActivity. It returns false only when everything is
    // satisfied.
    return if (!allPreconditionsSatisfied(activity)) {
      // Prevents PreconditionsActivity from starting itself again on each of its own resumes.
      if (activity !is PreconditionsActivity) {
        """
        Starting PreconditionsActivity from activity: ${activity::class.java.simpleName}
        """.trimIndent().apply {
          Log.i("Lumenworks", this)
          if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("I/Lumenworks: $this")
          }
        }

        Intent(activity, PreconditionsActivity::class.java).apply {
          // Brings an existing PreconditionsActivity instance forward instead of stacking a new
          // one.
          flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
          putExtra(
            "intent_request",
            PreconditionsActivity.RequestData(canBeDismissed)
          )
          // The result comes back with REQUEST_CODE, which preconditionsHandleOnActivityResult
          // recognises.
          activity.startActivityForResult(this, REQUEST_CODE)
        }
      }
      true
    } else {
      false
    }
  }

  override fun allPreconditionsSatisfied(activity: Activity): Boolean {
    // Stops at the first unsatisfied entry. An empty list counts as all satisfied.
    PreconditionConstants.preConditions.forEach {
      if (!it.isSatisfied(activity)) return false
    }
    return true
  }

  override fun preconditionsHandleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Claims any result that carries this request code, whatever the resultCode or data are.
    return requestCode == REQUEST_CODE
  }

  override fun preconditionsHandleOnResume(activity: Activity, canBeDismissed: Boolean): Boolean {

    // Replaces any earlier reference, so only the most recently resumed activity gets rechecked.
    activityRef = WeakReference(activity)

    val filter = IntentFilter().apply {
      addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
      addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    """
      PreconditionChecker preconditionsHandleOnResume: ${activity::class.java.simpleName}
    """.trimIndent().apply {
      Log.i("Lumenworks", this)
      if (!LibHelper.isUnitTest()) {
        FirebaseCrashlytics.getInstance().log("I/Lumenworks: $this")
      }
    }

    // It is registered on every resume. This stays balanced only if each resume is followed by
    // preconditionsHandleOnPause.
    activity.registerReceiver(stateChangedReceiver, filter)

    return checkPreconditions(activity, canBeDismissed)
  }

  override fun preconditionsHandleOnPause(activity: Activity) {
    // Clearing first means any other holder of the same WeakReference also sees null.
    activityRef?.clear()
    activityRef = null

    """
      PreconditionChecker preconditionsHandleOnPause: ${activity::class.java.simpleName}
    """.trimIndent().apply {
      Log.i("Lumenworks", this)
      if (!LibHelper.isUnitTest()) {
        FirebaseCrashlytics.getInstance().log("I/Lumenworks: $this")
      }
    }

    try {
      // unregisterReceiver throws if the receiver is not registered. The catch logs the exception
      // and reports it to Crashlytics instead of letting it crash the pause.
      activity.unregisterReceiver(stateChangedReceiver)
    } catch (e: Exception) {
      ("""
        Cannot unregister receiver because it was not registered. Should only happen on Redmi 9
      """.trimIndent()).apply {
        Log.w("Lumenworks", this, e)
        if (!LibHelper.isUnitTest()) {
          FirebaseCrashlytics.getInstance().log("W/Lumenworks: $this")
          FirebaseCrashlytics.getInstance().recordException(e)
        }
      }
    }
  }

  companion object {
    /**
     * Shared by the launch in checkPreconditions and the match in
     * preconditionsHandleOnActivityResult.
     */
    const val REQUEST_CODE = 123
  }

}
