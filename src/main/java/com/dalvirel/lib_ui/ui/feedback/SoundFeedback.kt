/*
 * Catalog of feedback sound clips. Each entry names an mp3 asset and stores the SoundPool sample
 * id it was loaded under. loadSamples first unloads every previously loaded id and then loads all
 * entries for one locale. If any file is missing, that entry and every later one switch to
 * English. sampleId stays -1 until a load assigns it, and SoundManager.play rejects any negative
 * id.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.content.Context
import android.media.SoundPool
import android.util.Log
import com.dalvirel.lib_ble.internal.LibHelper
import java.io.IOException
import com.google.firebase.crashlytics.FirebaseCrashlytics

enum class SoundFeedback(val filename: String, var sampleId: Int = -1) {

    KeepIt("gf_perfect"),

    Slower_1("gf_freq+1"),
    Slower_2("gf_freq+2"),
    Slower_3("gf_freq+3"),

    Faster_1("gf_freq-1"),
    Faster_2("gf_freq-2"),
    Faster_3("gf_freq-3"),

    Recoil_1("gf_recoil+1"),
    Recoil_2("gf_recoil+2"),
    Recoil_3("gf_recoil+3"),

    Deeper_1("gf_depth-1"),
    Deeper_2("gf_depth-2"),
    Deeper_3("gf_depth-3"),

    Lighter_1("gf_depth+1"),
    Lighter_2("gf_depth+2"),
    Lighter_3("gf_depth+3"),

    PumpIt_1("gf_flow+1"),
    PumpIt_2("gf_flow+2"),
    PumpIt_3("gf_flow+3"),

    VentilateNow("gf_ventilate"),
    CompressAgain("gf_again_compressions");

    fun load(context: Context, locale: String, soundPool: SoundPool) {
        // The asset path is basePath/locale/filename.mp3. For example, KeepIt with locale "de"
        // opens sounds/feedback/de/gf_perfect.mp3.
        val afd = context.assets.openFd("$basePath/$locale/$filename.mp3")
        // use closes the descriptor after SoundPool.load has read it; the id returned by the pool
        // replaces sampleId.
        this.sampleId = afd.use { soundPool.load(it, 1) }
    }

    companion object {

        /**
         * Maps an ordinal back to its entry; there are 21 entries, so any index outside 0..20
         * throws ArrayIndexOutOfBoundsException.
         */
        fun get(index: Int) = SoundFeedback.values()[index]

        const val basePath = "sounds/feedback"

        fun loadSamples(context: Context, soundPool: SoundPool, locale: String) {
            for (sound in values()) {
                // Only ids that were actually loaded are unloaded, so reloading for a new locale
                // frees the previous clips first.
                if (sound.sampleId != -1)
                    soundPool.unload(sound.sampleId)
            }

            var safeLocale = locale
            for (sound in values()) {
                try {
                    sound.load(context, safeLocale, soundPool)
                } catch (e: IOException) {
                    // safeLocale stays "en" for this entry and all following ones; if the English
                    // file is missing as well, the IOException escapes loadSamples.
                    safeLocale = "en"
                    sound.load(context, safeLocale, soundPool)
                    val msg = "Invalid locale '$locale', couldn't load $basePath/$locale/${sound.filename}.mp3, falling back to English..."
                    Log.w(SoundFeedback::class.java.simpleName, msg)
                    // Crashlytics logging is skipped when LibHelper reports a unit-test run.
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/SoundFeedback: $msg")
                    }
                }
            }
        }

    }

}
