/*
 * Shows a toast and cancels the previous one first, so a burst of calls shows only the latest
 * message.
 */
package com.dalvirel.lib_ui.util

import android.content.Context
import android.widget.Toast

class AutoReplaceableToast {
    companion object {
        private var toastObj: Toast? = null

        fun show(context: Context, message: CharSequence, isLong: Boolean = true) {
            toastObj?.cancel()
            // The application context keeps the static field from holding on to an Activity.
            toastObj = Toast.makeText(
                context.applicationContext,
                message,
                if (isLong) {
                    Toast.LENGTH_LONG
                } else {
                    Toast.LENGTH_SHORT
                }
            )
            toastObj?.show()
        }
    }
}
