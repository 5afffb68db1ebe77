/*
 * Contract for an object that checks app preconditions for an activity and is hooked into that
 * activity's result, resume and pause callbacks.
 */
package com.dalvirel.app_cps.app.preconditions

import android.app.Activity
import android.content.Intent

interface CanCheckPreconditions {

  fun allPreconditionsSatisfied(activity: Activity): Boolean

  fun preconditionsHandleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

  /**
   * By default the caller asks for a preconditions screen that cannot be dismissed.
   */
  fun preconditionsHandleOnResume(activity: Activity, canBeDismissed: Boolean = false): Boolean

  fun preconditionsHandleOnPause(activity: Activity)

}
