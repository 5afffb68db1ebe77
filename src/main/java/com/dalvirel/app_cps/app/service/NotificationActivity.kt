package com.dalvirel.app_cps.app.service

import android.app.Activity
import android.os.Bundle

/**
 * Activity that finishes immediately after it has been created.
 */
class NotificationActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before finish(), which leaves no UI behind.
        super.onCreate(savedInstanceState)
        finish()
    }
}
