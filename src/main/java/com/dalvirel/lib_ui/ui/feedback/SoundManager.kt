/*
 * Plays feedback clips through one SoundPool, spacing clips at least 3 seconds apart unless
 * debounce is skipped. create() must run before getInstance(), and loadSounds() before play().
 * Each play() cancels any clip still waiting on the main-thread Handler, so only the newest
 * request is heard. getSound turns a CpRecommendation and its urgency into the matching clip.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ui.extensions.playSample
import com.dalvirel.lib_ui.ui.feedback.SoundFeedback.*
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * One shared player, built with create() and reached through getInstance().
 */
class SoundManager private constructor(
    val context: Context,
    private val soundPool: SoundPool
) {

    /**
     * Bound to the looper of the thread that constructs the instance; the !! throws if that thread
     * has no looper.
     */
    private val handlerOfMainThread: Handler = Handler(Looper.myLooper()!!)
    private val schedulerOfBackgroundThread: Scheduler =
        Schedulers.from(Executors.newSingleThreadScheduledExecutor())

    /**
     * Holds elapsedRealtime milliseconds of the last actual playback. The initial 0 means a first
     * call on a device up for more than 3 seconds gets no delay.
     */
    private var lastSamplePlayingTimestamp = 0L
    private var minimumPlaybackDebounceTimeMs = 3000L

    fun loadSounds() {
        val config = context.resources.configuration
        // Only the language code of the first configured locale is passed on, so regional variants
        // share one sound folder.
        val locale = config.locales[0]
        val language = locale.language

        SoundFeedback.loadSamples(context, soundPool, language)
    }

    fun cancelPendingAudioFeedbacks() {
        handlerOfMainThread.removeCallbacksAndMessages(null)
        schedulerOfBackgroundThread.shutdown()
    }

    fun play(sound: SoundFeedback, skipDebounce: Boolean = false, onPlaySoundCallback: (() -> Unit)? = null) {
        // Throws IllegalStateException while the clip still has its unloaded id of -1.
        check(sound.sampleId >= 0) { "Für Soundfeedback bitte erst Soundschnipsel laden!" }

        val currentTimestamp = SystemClock.elapsedRealtime()
        val debounceDelay = if (skipDebounce) 0L else {
            // Worked example: if the last play was at 10000 ms and now is 11200 ms, the delay is
            // 3000 - 1200 = 1800 ms. At 14000 ms the result is negative and is clamped to 0.
            val timeToPlaybackDebounce = minimumPlaybackDebounceTimeMs -
                    (currentTimestamp - lastSamplePlayingTimestamp)

            if (timeToPlaybackDebounce < 0) 0L else timeToPlaybackDebounce
        }

        // Drops any earlier delayed clip, so a newer request replaces it rather than queueing
        // behind it.
        cancelPendingAudioFeedbacks()

        handlerOfMainThread.postDelayed({
            soundPool.playSample(schedulerOfBackgroundThread, sound.sampleId)
            onPlaySoundCallback?.invoke()
            // The timestamp is taken when the clip starts, not when it was requested, so the
            // debounce counts from real playback.
            lastSamplePlayingTimestamp = SystemClock.elapsedRealtime()
        }, debounceDelay)
    }

    /**
     * Urgency 1 and 2 pick the _1 and _2 clips, and every other urgency, including 0 or 5, picks
     * _3. Recommendation types not listed return null.
     */
    fun getSound(recommendation: CpRecommendation): SoundFeedback? = when (recommendation) {
        is CpRecommendation.KeepIt -> KeepIt
        is CpRecommendation.Faster -> when (recommendation.urgency) {
            1 -> Faster_1
            2 -> Faster_2
            else -> Faster_3
        }
        is CpRecommendation.Slower -> when (recommendation.urgency) {
            1 -> Slower_1
            2 -> Slower_2
            else -> Slower_3
        }
        is CpRecommendation.Deeper -> when (recommendation.urgency) {
            1 -> Deeper_1
            2 -> Deeper_2
            else -> Deeper_3
        }
        is CpRecommendation.Lighter -> when (recommendation.urgency) {
            1 -> Lighter_1
            2 -> Lighter_2
            else -> Lighter_3
        }
        is CpRecommendation.PumpIt -> when (recommendation.urgency) {
            1 -> PumpIt_1
            2 -> PumpIt_2
            else -> PumpIt_3
        }
        is CpRecommendation.Recoil -> when (recommendation.urgency) {
            1 -> Recoil_1
            2 -> Recoil_2
            else -> Recoil_3
        }
        else -> null
    }

    companion object {


        /**
         * Assigned only by create(); reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: SoundManager

        fun getInstance(): SoundManager = instance

        /**
         * This getter builds a new pool on every access, limited to one simultaneous stream.
         */
        val soundPool: SoundPool get() = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()

        fun create(context: Context, soundPool: SoundPool) {
            // A second call replaces the instance that getInstance() returns.
            instance = SoundManager(context, soundPool)
        }
    }
}
