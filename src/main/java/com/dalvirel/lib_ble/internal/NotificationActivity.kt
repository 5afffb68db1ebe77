/*
 * Activity that only runs the base onCreate, setting no content view.
 */
package com.dalvirel.lib_ble.internal

import android.app.Activity
import android.os.Bundle

class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
