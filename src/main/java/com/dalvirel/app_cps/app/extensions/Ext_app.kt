/*
 * Gathers small extension helpers for the app layer: view animation and spinner setup,
 * notification and clipboard access, activity switches to onboarding or main, and mapping of
 * numbers to text or drawable resources. The functions are independent of each other and share no
 * state.
 */
package com.dalvirel.app_cps.app.extensions

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.onboarding.OnboardingActivity
import com.dalvirel.app_cps.domain.models.AppConfig
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.extensions.items
import com.dalvirel.lib_ui.util.SpinnerItem

/* Views */

fun View.flash(isRootView: Boolean) {
    // The view starts transparent at half size so that the animation below grows it in from
    // nothing.
    visibility = View.VISIBLE
    alpha = 0f
    scaleX = .5f
    scaleY = .5f

    animate()
        .setStartDelay(0)
        .setDuration(500)
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .setInterpolator(OvershootInterpolator())
        .withEndAction {
            // Non-root views fade out again and are hidden afterwards
            if(!isRootView) {
                // Chained in the end action so the fade-out begins only after the pop-in finishes;
                // it waits 1.5 s, lasts 750 ms and then removes the view from layout.
                animate()
                    .setStartDelay(1500)
                    .alpha(0f)
                    .setDuration(750)
                    .withEndAction { visibility = View.GONE }
                    .start()
            }
        }
        .start()
}

fun <T : Any> configureSpinner(spinner: AppCompatSpinner, elements: List<SpinnerItem<T>>, configValue: AppConfig.SessionConfig.ConfigValue<T>) {
    // Each item is compared with the config value by equality, and the first match wins.
    val index = elements.indexOfFirst { it.item == configValue.value }
    spinner.items = elements
    spinner.setSelection(index, false)
    // A locked config value shows the spinner at half opacity and blocks user changes.
    spinner.isEnabled = !configValue.locked
    spinner.alpha = if(configValue.locked) .5f else 1.0f
}

fun NotificationManagerCompat.isNotificationChannelEnabled(channelId: String): Boolean {
    val channel = this.getNotificationChannel(channelId)
    // A channel that does not exist counts as disabled, as does one whose importance is none.
    return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
}

fun FragmentActivity.showOnBoarding() {
    val intent = Intent(this, OnboardingActivity::class.java).apply {
        flags = 0
    }
    startActivity(intent)
}

fun Context.copyToClipboard(text: String) {
    val clipboard: ClipboardManager =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard.primaryClip = clip
}

fun FragmentActivity.finishAndBackToMain() {
    // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and closes
    // the activities above it, rather than creating a second instance.
    finish()
    val intent = Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    startActivity(intent)
}

/* Ints */

fun Int?.toNormalized(): Float = (this ?: 0) * 1f / 100f

fun Int.toMinutesSeconds(): String {
    // Whole hours are dropped: 3725 seconds leaves 125 after the modulo, which is 2 minutes and 5
    // seconds, shown as "02:05".
    val min = this % 3600 / 60
    val sec = this % 60
    return "${min.padZero()}:${sec.padZero()}"
}

fun Int.padZero(): String = if (this < 10) "0$this" else this.toString()

fun Int.toSignalStrengthDrawableResId(): Int = when {
    // Thresholds are checked from the lowest up, so -85 fails the first test, matches the second
    // and gives the one-bar icon.
    this < -90 -> R.drawable.ic_signal_cellular_0_bar_black_24dp
    this < -80 -> R.drawable.ic_signal_cellular_1_bar_black_24dp
    this < -65 -> R.drawable.ic_signal_cellular_2_bar_black_24dp
    this < -50 -> R.drawable.ic_signal_cellular_3_bar_black_24dp
    else -> R.drawable.ic_signal_cellular_4_bar_black_24dp
}

/* BLE */

fun StateOfCharge.toBatteryDrawableResId(): Int = when {
    // A critical voltage overrides the level; otherwise, for example, 55 fails the 30 and 50 tests
    // and lands on the 50 icon.
    voltageCritical || batteryLevel <= 10 -> R.drawable.ic_battery_alert_red_24dp
    batteryLevel < 30 -> R.drawable.ic_battery_20_black_24dp
    batteryLevel < 50 -> R.drawable.ic_battery_30_black_24dp
    batteryLevel < 60 -> R.drawable.ic_battery_50_black_24dp
    batteryLevel < 80 -> R.drawable.ic_battery_60_black_24dp
    batteryLevel < 90 -> R.drawable.ic_battery_80_black_24dp
    else -> R.drawable.ic_battery_full_black_24dp
}


/*
   App
 */
val Context.telephonyManager: TelephonyManager
    get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

val Context.isLayoutDirectionRTL: Boolean get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
