/*
 * Drives AppFirebaseMessagingService directly inside a signed-in app that runs against the
 * replacement server. A data message becomes notification 1003 on the default channel, and its
 * content intent opens MainActivity with the message's url. A notification-only message then
 * replaces that notification under the same id. A new token is sent to the server and saved, and
 * the next token replaces it there.
 */
package com.dalvirel.app_cps.app.service

import android.app.NotificationManager
import android.app.Notification
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.settings.SignedInApp
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.EMAIL
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.PUSH_TOKEN
import com.dalvirel.app_cps.app.settings.SignedInApp.Companion.idleUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(HostTestRunner::class)
class AppFirebaseMessagingServiceTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aPushMessagePostsItsNotificationAndEachNewTokenReplacesTheLastOnTheServer() = SignedInApp().use { s ->
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("title", "New course").addData("body", "Training tomorrow")
            .addData("url", "https://example.org/course").build())
        // Both messages are posted under this one id, so each replaces the last.
        val notification = shadowOf(s.app.getSystemService(NotificationManager::class.java)).getNotification(1003)
        assertEquals("New course", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Training tomorrow", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("default_notification_channel_id", notification.channelId)
        // savedIntent is the Intent that the PendingIntent wraps.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("https://example.org/course", open.getStringExtra("url"))
        // a message with only a notification payload shows that payload's title and text
        service.onMessageReceived(RemoteMessage(android.os.Bundle().apply {
            // RemoteMessage reads keys under gcm.n. as its notification payload, and this time
            // there is no data map.
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Course moved"); putString("gcm.n.body", "Now on Friday") }))
        val moved = shadowOf(s.app.getSystemService(NotificationManager::class.java)).getNotification(1003).extras
        assertEquals("Course moved" to "Now on Friday", moved.getString(Notification.EXTRA_TITLE) to moved.getCharSequence(Notification.EXTRA_TEXT)?.toString())

        // At first the server holds only the token SignedInApp stored at login.
        assertEquals(setOf(PUSH_TOKEN), s.server.pushTokens(EMAIL))
        service.onNewToken("the-new-token")
        // stored once the server has it, so a second change replaces it in turn
        idleUntil { s.server.pushTokens(EMAIL) == setOf("the-new-token") && s.prefs.getString(AppPrefKey.PushToken.key, null) == "the-new-token" }
        service.onNewToken("the-next-token")
        // An equal set rather than a superset shows the earlier token was removed, not kept beside
        // the new one.
        idleUntil { s.server.pushTokens(EMAIL) == setOf("the-next-token") }
    }
}
