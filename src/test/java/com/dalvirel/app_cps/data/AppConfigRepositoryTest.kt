/*
 * Tests where AppConfigRepository's session config comes from: the local server, the cached copy
 * of what the server sent, or the bundled asset. loadedConfig runs loadAppConfig while the main
 * looper turns and requires it to complete without error. It then returns the feedback mode and
 * debounce of the first config observed.
 */
package com.dalvirel.app_cps.data

import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.AppConfigRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.SignupInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * The app config: from the server (stubs/server/appconfig.json: simple feedback, 3000 ms debounce), from its
 * cache, or from the bundled asset (expert feedback, 5000 ms debounce).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PushTokenShadow::class])
class AppConfigRepositoryTest {
    private val server = BackendServer.start(0)
    /**
     * A var, because the caching test stops Koin and starts a new one, so the cache is read
     * through new repositories.
     */
    private var koin: Koin = startAppKoin(server.baseUrl())

    @After
    fun stop() {
        stopAppKoin(koin)
        server.stop()
    }

    private fun loadedConfig() = koin.get<AppConfigRepository>().run {
        assertNull(awaitOnMain(loadAppConfig()))
        observeAppConfig().blockingFirst().sessionConfig.let { it.feedbackMode.value to it.audioFeedbackDebounceTimeMs.value }
    }

    @Test
    fun configFallsBackToTheAssetWhenNoServerAnswers() {
        // Stopping the server first leaves only the asset's values, Expert and 5000 ms.
        server.stop()
        assertEquals(FeedbackType.Expert to 5000L, loadedConfig())
    }

    @Test
    fun configFetchedFromTheServerIsCachedAndUsedWhenTheServerIsGone() {
        val login = koin.get<LoginRepository>()
        assertNull(awaitOnMain(login.signup(SignupInfo("trainee@mail.example", "longenough"))))
        assertNull(awaitOnMain(login.login(LoginInfo("trainee@mail.example", "longenough"))))
        awaitOnMain { LoginRepositoryImpl.loggedInUserInfo != null }

        assertEquals(FeedbackType.Simple to 3000L, loadedConfig())
        // The server's answer has been written to the AppConfigCache preference.
        assertNotNull(koin.get<AppPreferences>().get<String>(AppPrefKey.AppConfigCache.key))

        server.stop()
        stopAppKoin(koin)
        // With the server down and new repositories in place, Simple and 3000 ms can only come
        // from that cache, since the asset would give Expert and 5000 ms.
        koin = startAppKoin(server.baseUrl())
        assertEquals(FeedbackType.Simple to 3000L, loadedConfig())
    }
}
