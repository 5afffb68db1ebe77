/*
 * Provides app-level helpers. It formats millisecond durations and epoch timestamps in the system
 * zone and rounds doubles. It plays SoundPool samples off the calling thread and runs an
 * appear-then-fade animation on views.
 */
package com.dalvirel.lib_ui.extensions

import android.media.SoundPool
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import com.dalvirel.lib_ui.ui.feedback.SoundFeedback
import io.reactivex.rxjava3.core.Scheduler
import java.util.UUID
import kotlin.math.pow
import kotlin.math.round
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Example: 1234 becomes 1.234, which rounds to 1.23 and gives "1.23s". For 1000 the Double prints
 * as "1.0s".
 */
fun Long.asSeconds() : String = "${(this / 1000.0).toFixed(2)}s"

/**
 * Inside `apply`, the alpha, scale and visibility assignments reach the View, since the animator
 * has no such setters. The view therefore jumps to transparent at half size before growing to full
 * over 500 ms. The returned animator covers only this first phase.
 */
fun View.flash(stayVisible: Boolean, alphaOnly: Boolean = true): ViewPropertyAnimator = animate().apply {
    if (!alphaOnly) visibility = View.VISIBLE
    alpha = 0f
    scaleX = 0.5f
    scaleY = 0.5f
    startDelay = 0L
    duration = 500L
    alpha(1f)
    scaleX(1f)
    scaleY(1f)
    interpolator = OvershootInterpolator()
    // After the appear phase, unless `stayVisible` is set, a second animation waits 1500 ms and
    // then fades out over 750 ms. With `alphaOnly` false, the view is also hidden with GONE at the
    // end.
    withEndAction compound@ {
        // unless asked to stay visible, fade the view out after a pause
        if (stayVisible) return@compound
        animate().apply {
            startDelay = 1500L
            alpha(0f)
            duration = 750L
            withEndAction {
                if (!alphaOnly) visibility = View.GONE
            }
        }.start()
    }
    start()
}

fun SoundPool.playSample(
    backgroundScheduler: Scheduler,
    soundId: Int,
    leftVolume: Float = 1f,
    rightVolume: Float = 1f,
    priority: Int = 1,
    loop: Int = 0,
    rate: Float = 1f
) {
    // `play` runs on the given scheduler, so the caller does not wait for it.
    backgroundScheduler.scheduleDirect {
        play(soundId, leftVolume, rightVolume, priority, loop, rate)
    }
}

/**
 * Two nulls, or a null and a null filename, count as the same.
 */
fun SoundFeedback?.isSameAs(other: SoundFeedback?): Boolean = this?.filename == other?.filename

fun timestamp(): Long = System.currentTimeMillis()

fun Long.toIsoTimestamp(): String =
        Instant.ofEpochMilli(this)
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

fun Long.toDateTimeHumanReadable(): String =
        Instant.ofEpochMilli(this)
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM))

fun Long.toDateHumanReadable(): String =
        Instant.ofEpochMilli(this)
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

fun uuidString(): String = UUID.randomUUID().toString()

/**
 * `kotlin.math.round` rounds half to even: 0.125 with precision 2 gives round(12.5) = 12, so 0.12.
 */
fun Double.toFixed(precision: Int): Double {
    val factor = 10.0.pow(precision.toDouble())
    return round(factor * this) / factor
}
