package com.dalvirel.lib_ui.extensions

import android.os.Handler
import android.os.Looper

@PublishedApi internal object ContextHelper {
    /**
     * Binds to the main thread's looper, whichever thread accesses it first.
     */
    val handler = Handler(Looper.getMainLooper())
    val mainThread = Looper.getMainLooper().thread
}
