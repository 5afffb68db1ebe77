package com.dalvirel.lib_ui.extensions

import android.os.Handler
import android.os.Looper

@PublishedApi internal object ContextHelper {
    /**
     * Binds to the first accessing thread's looper; throws without one.
     */
    val handler = Handler(Looper.myLooper()!!)
    val mainThread = Looper.myLooper()!!.thread
}
