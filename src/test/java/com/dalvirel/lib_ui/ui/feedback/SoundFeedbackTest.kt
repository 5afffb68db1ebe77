package com.dalvirel.lib_ui.ui.feedback

import android.media.SoundPool
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The voice prompts load from the assets for the language asked for, and from English for one that has none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // App joins the build with its own issue
class SoundFeedbackTest {
    private val soundPool = SoundPool.Builder().build()

    private fun load(language: String): List<String> {
        ShadowLog.clear()
        SoundFeedback.loadSamples(ApplicationProvider.getApplicationContext(), soundPool, language)
        assertTrue(SoundFeedback.values().all { it.sampleId >= 0 })
        return ShadowLog.getLogsForTag("SoundFeedback").map { it.msg }
    }

    @Test
    fun loadsTheLanguageAndFallsBackToEnglish() {
        assertEquals(emptyList<String>(), load("de"))
        assertEquals(emptyList<String>(), load("en"))
        // one warning: from the first missing file on, every prompt comes from English
        val warnings = load("fr")
        assertEquals(1, warnings.size)
        assertTrue(warnings[0].startsWith("Invalid locale 'fr', couldn't load sounds/feedback/fr/gf_perfect.mp3"))
    }
}
