/*
 * Checks that the dashboard's battery card opens AuthWebActivity on the server's web root, with
 * the signed-in user's token in the request headers. SignedInApp supplies a logged-in app and
 * server for the duration of use. The tutorial is switched off so that MainActivity shows the
 * dashboard cards directly. Robolectric's WebView only records what it was asked to load, so the
 * test replays the recorded URL and headers over a real HTTP connection. It then drives the
 * page-finished callback by hand.
 */
package com.dalvirel.app_cps.app.dashboard

import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.SessionHost
import com.dalvirel.app_cps.app.cpr.SessionHost.follow
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.settings.SignedInApp
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.EMAIL
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.idleUntil
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(HostTestRunner::class)
class AuthWebActivityTest {
    @After
    fun stop() {
        SessionHost.destroyActivities()
        stopKoin()
    }

    @Test
    fun batteryCardOpensTheUsersServerPageSignedInWithTheirToken() = SignedInApp().use { s ->
        s.prefs.edit().putBoolean(s.app.getString(R.string.pref_start_tutorial), false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.dashboard_card_soc_status_button).performClick()
        val web = follow(main, AuthWebActivity::class.java).get()
        val webView = web.findViewById<WebView>(R.id.web_webview)
        // The load is posted, so the test waits until the shadow WebView has recorded a URL.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }

        val loaded = shadowOf(webView)
        // The page URL is the API base URL with its trailing api/ removed, so a base ending in
        // api/ loses just that suffix.
        assertEquals(s.server.baseUrl().removeSuffix("api/"), loaded.lastLoadedUrl)
        // the server takes the header as the user's token: its page is this user's
        val page = URL(loaded.lastLoadedUrl).openConnection().apply {
            loaded.lastAdditionalHttpHeaders.forEach { (name, value) -> setRequestProperty(name, value) }
        }.getInputStream().readBytes().decodeToString()
        assertTrue(page, page.contains(EMAIL))
        // once loaded, the page takes the progress bar's place
        loaded.webViewClient.onPageFinished(webView, loaded.lastLoadedUrl)
        assertEquals(View.GONE, web.findViewById<View>(R.id.web_progress).visibility)
        assertEquals(View.VISIBLE, webView.visibility)
    }
}
