/*
 * Checks how SoundManager loads, picks and plays voice prompts, with the sound pool shadowed by
 * PromptPoolShadow so that each load gets a fresh id and each play is recorded. Each test calls
 * loadSounds first, then inspects the sample ids and the log tag "SoundFeedback". Playback timing
 * is driven by idling the main looper.
 */
package com.dalvirel.lib_ui.ui.feedback

import android.os.Looper
import com.dalvirel.lib_ble.CpRecommendation
import com.dalvirel.lib_ble.CpRecommendation.Data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Voice prompts: loaded for the device language with English for one that has none, matched to the urgency, and played one at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PromptPoolShadow::class], qualifiers = "de")
class SoundManagerTest {
    private val pool = SoundManager.soundPool
    /**
     * getInstance is read after create, so the tests use the singleton that create sets up, not
     * create's return value.
     */
    private val sounds = SoundManager.create(RuntimeEnvironment.getApplication(), pool).let { SoundManager.getInstance() }
    /**
     * This is the shadow bound to the same pool SoundManager plays through, so its played list
     * sees every prompt.
     */
    private val prompts = Shadow.extract<PromptPoolShadow>(pool)
    private val looper = shadowOf(Looper.getMainLooper())

    /** Loads for the device language; gives the warnings written. */
    private fun load(): List<String> {
        ShadowLog.clear()
        sounds.loadSounds()
        // Every prompt must end with a positive id of its own, whichever language served it.
        assertEquals(SoundFeedback.values().size, SoundFeedback.values().map { it.sampleId }.filter { it > 0 }.distinct().size)
        return ShadowLog.getLogsForTag("SoundFeedback").map { it.msg }
    }

    @Test
    fun loadsTheDeviceLanguageAndFallsBackToEnglish() {
        assertEquals(emptyList<String>(), load())
        // Switching to "fr" makes the next load take the fallback path.
        RuntimeEnvironment.setQualifiers("fr")
        // one warning: from the first missing file on, every prompt comes from English
        val warnings = load()
        assertEquals(1, warnings.size)
        assertTrue(warnings[0].startsWith("Invalid locale 'fr', couldn't load sounds/feedback/fr/gf_perfect.mp3"))
    }

    @Test
    fun urgencyPicksThePromptLevel() {
        // The second Data argument sets the urgency: 1..3 give the matching level, while 0 and 5
        // both end at Deeper_3.
        val deeper = listOf(1, 2, 3, 0, 5).map { sounds.getSound(CpRecommendation.Deeper(Data(0, it, 0, -it))) }
        assertEquals(listOf(SoundFeedback.Deeper_1, SoundFeedback.Deeper_2, SoundFeedback.Deeper_3, SoundFeedback.Deeper_3, SoundFeedback.Deeper_3), deeper)
        assertEquals(SoundFeedback.PumpIt_2, sounds.getSound(CpRecommendation.PumpIt(Data(0, 2, 0, 0))))
        assertEquals(SoundFeedback.Slower_1, sounds.getSound(CpRecommendation.Slower(Data(0, 1, 0, 0))))
    }

    @Test
    fun promptsPlayAtLeastThreeSecondsApartAndOnlyTheLatestWaiting() {
        sounds.loadSounds()
        sounds.play(SoundFeedback.KeepIt, skipDebounce = true)
        looper.idle()
        // awaitPlayed polls because plays reach the shadow from the pool's background thread.
        assertEquals(listOf(SoundFeedback.KeepIt.sampleId), prompts.awaitPlayed(1))
        val played = ArrayList<SoundFeedback>()
        sounds.play(SoundFeedback.Deeper_1) { played.add(SoundFeedback.Deeper_1) }
        sounds.play(SoundFeedback.Deeper_2) { played.add(SoundFeedback.Deeper_2) }
        // At 2900 ms after KeepIt, neither queued prompt has played; at 3000 ms only Deeper_2
        // plays, so it replaced Deeper_1 while waiting.
        looper.idleFor(Duration.ofMillis(2900))
        assertEquals(emptyList<SoundFeedback>(), played)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(SoundFeedback.Deeper_2), played)
        // skipping the gap plays at once
        sounds.play(SoundFeedback.VentilateNow, skipDebounce = true)
        looper.idle()
        assertEquals(listOf(SoundFeedback.KeepIt, SoundFeedback.Deeper_2, SoundFeedback.VentilateNow).map { it.sampleId }, prompts.awaitPlayed(3))
    }
}
