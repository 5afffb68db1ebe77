package com.dalvirel.app_cps.app.upload

import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The workers' log: Logcat under "Dalvirel", and the crash log outside unit tests, as the other workers write it. */
object CLog {
    fun v(message: String) = Log.v("Dalvirel", message).also { crash("V", message) }
    fun i(message: String) = Log.i("Dalvirel", message).also { crash("I", message) }
    fun w(message: String, throwable: Throwable? = null) = Log.w("Dalvirel", message, throwable).also {
        crash("W", message)
        if (throwable != null && !LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    private fun crash(level: String, message: String) {
        if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("$level/Dalvirel: $message")
    }
}

// UploadCpxStatusWorker's log calls (imported from lib_ble.internal, where no such functions exist).
internal fun logi(message: String) = CLog.i(message)
internal fun logv(message: String) = CLog.v(message)
internal fun logw(message: String, throwable: Throwable) = CLog.w(message, throwable)
