/*
 * Firmware-update service on the Nordic DFU library that opens NotificationActivity from its
 * notifications and reports debug mode as off.
 */
package com.dalvirel.lib_ble.internal

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity?> {
        return NotificationActivity::class.java
    }

    override fun isDebug(): Boolean {
        return false
    }
}
