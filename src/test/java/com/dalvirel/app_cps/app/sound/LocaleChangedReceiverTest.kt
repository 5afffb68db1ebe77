/*
 * Checks that a locale-change broadcast makes the app reload its sound prompts. The app starts
 * under the "de" qualifier and loads the prompts when the main looper first runs. The test then
 * switches the qualifier to "fr", broadcasts ACTION_LOCALE_CHANGED and runs the looper again. It
 * expects every SoundFeedback to hold a new positive sample id and exactly one warning to be
 * logged under the tag "SoundFeedback".
 */
package com.dalvirel.app_cps.app.sound

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.lib_ui.ui.feedback.PromptPoolShadow
import com.dalvirel.lib_ui.ui.feedback.SoundFeedback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(HostTestRunner::class)
@Config(shadows = [PromptPoolShadow::class], qualifiers = "de")
class LocaleChangedReceiverTest {
    private val app: App = ApplicationProvider.getApplicationContext()

    /**
     * Stops the global Koin context after each test so the next test's App can start it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aLocaleChangeReloadsThePromptsInTheNewLanguage() {
        shadowOf(Looper.getMainLooper()).idle() // App's own first load
        val loaded = SoundFeedback.values().map { it.sampleId }
        assertTrue(loaded.all { it > 0 })

        RuntimeEnvironment.setQualifiers("fr")
        // Clears the log so the single warning counted below can only come from the reload, not
        // from the first load.
        ShadowLog.clear()
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        val reloaded = SoundFeedback.values().map { it.sampleId }
        // zip pairs each prompt's new id with its old one in enum order; a new id equal to the old
        // one means that prompt was not loaded again.
        assertTrue(reloaded.zip(loaded).all { (new, old) -> new > 0 && new != old })
        // French has no prompts of its own: the reload asked for it and fell back to English
        val warnings = ShadowLog.getLogsForTag("SoundFeedback").map { it.msg }
        assertEquals(1, warnings.size)
        assertTrue(warnings[0].startsWith("Invalid locale 'fr'"))
    }
}
