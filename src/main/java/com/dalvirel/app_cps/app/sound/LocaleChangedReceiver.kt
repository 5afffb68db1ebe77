/*
 * Reloads the sound set whenever the device locale changes, and logs the event to Logcat and,
 * outside unit tests, to Crashlytics.
 */
package com.dalvirel.app_cps.app.sound

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.ui.feedback.SoundManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LocaleChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            val logMessage = "Locale changed, reloading sounds..."
            Log.i(LocaleChangedReceiver::class.java.simpleName, logMessage)
            // The Crashlytics line is only written when LibHelper reports no unit test run.
            if (!LibHelper.isUnitTest()) FirebaseCrashlytics.getInstance().log("I/LocaleChangedReceiver: $logMessage")
            SoundManager.getInstance().loadSounds()
        }
    }
}
