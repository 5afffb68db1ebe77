@file:JvmName("SettingsFragmentKt")

package com.dalvirel.app_cps.app.settings

import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import com.dalvirel.lib_ui.extensions.toast

/**
 * Calls [success] once this preference has been clicked seven times in a row,
 * each click within two seconds of the previous one.
 */
fun Preference.onHiddenClickSequence(success: () -> Unit) {
    var counter = 0
    val handler = Handler(Looper.getMainLooper())
    val handlerRunnable = Runnable { counter = 0 }

    // Resets the click counter when no further click follows within two seconds.
    fun startTimer(handler: Handler, runnable: Runnable) {
        handler.removeCallbacks(runnable)
        // Removing the pending reset first lets every click restart the two-second window instead
        // of stacking resets.
        handler.postDelayed(runnable, 2000L)
    }

    this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
        startTimer(handler, handlerRunnable)
        if (++counter == 4) {
            context.toast("DEBUG: 3 clicks to go")
        }
        if (counter == 7) {
            // The listener is dropped so the sequence fires only once, and the pending reset is
            // cancelled with it.
            handler.removeCallbacks(handlerRunnable)
            this.onPreferenceClickListener = null
            success()
        }
        true
    }
}
