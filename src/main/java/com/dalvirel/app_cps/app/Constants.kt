/*
 * Shared bundle keys, limits and fixed ids used across the app, plus a helper that chooses which
 * device-discovery screen to open.
 */
package com.dalvirel.app_cps.app

import android.content.Context
import android.content.Intent
import com.dalvirel.app_cps.app.discovery.DeviceDiscoveryActivity
import com.dalvirel.app_cps.app.discovery.ScannerTurboConnectActivity
import com.dalvirel.lib_ui.extensions.isProbablyAnEmulator

const val BUNDLE_EXTRA_INTENT_REQUEST_PARCEL = "intent_request"

const val BUNDLE_EXTRA_INTENT_RESULT_PARCEL = "intent_result"

const val BUNDLE_EXTRA_IS_EMERGENCY = "is_emergency"

const val RESULT_OK_SKIP = 17


const val MAX_TRAINEES_PER_SESSION = 5

const val MAX_TRAINEES_PER_TRAINING = 20

const val TRAINING_SESSION_COUNT_IN = 3

const val CPR_PRESSURES_THRESHOLD_TO_SHOW_RECOMMENDATIONS = 5

const val INITIAL_PIN = "0000"

/**
 * Id of the channel App registers at startup; notifications must be posted with this exact string.
 */
const val NOTIFICATION_CHANNEL = "default_notification_channel_id"



const val BLE_LOG_TAG = "BLE_LOG_TAG"


fun getDeviceDiscoveryIntent(context: Context, forceList: Boolean = false, isSkipBtnIncluded: Boolean = false): Intent {
    // When forceList is true the DeviceDiscoveryActivity list opens and isSkipBtnIncluded is
    // ignored; otherwise the scanner screen opens and receives that flag.
    return when {
        forceList -> DeviceDiscoveryActivity.getIntent(context)
        else -> {
            // the result does not change which screen is opened
            isProbablyAnEmulator()
            ScannerTurboConnectActivity.getIntent(context, isSkipBtnIncluded)
        }
    }
}
