package com.dalvirel.app_cps.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val TAG = "Firebase"
    }

    private var disposable: Disposable? = null

    val prefs: AppPreferences by inject()
    val loginRepository: LoginRepository by inject()

    private fun showNotification(
        body: String?,
        title: String?,
        url: String?,
        image: String?
    ) {
        // prepare NotificationManager in order to push notifications
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // On Android 8.0 and later, a notification only appears if a channel with this id exists.
        val notificationChannelId = "default_notification_channel_id"
        // prepare Intent in order to navigate inside the mobile app
        val intent = Intent(this, MainActivity::class.java)

        // If an URL has been configured in a notification, add it to the extras of the Intent that'll fire up the Notification in the Notification dropdown
        if (url != null) {
            // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so each message
            // replaces the extras of the previous one, and a message without a url removes it.
            intent.putExtra("url", url)
        }

        // Create PendingIntent using the previously defined Intent
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setStyle(NotificationCompat.BigTextStyle())
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setTicker(title)

        // The fixed id 1003 means each new notification replaces the one still shown.
        notificationManager.notify(1003, notificationBuilder.build())
    }

    /**
     * Called if the FCM server deletes pending messages.
     */
    override fun onDeletedMessages() {
        Log.w(TAG, "\u26A0\uFE0F onDeletedMessages")
    }

    /**
     * Called on every incoming Push Notification
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "\u2705 onMessageReceived!")
        // Logs go to Crashlytics only outside unit tests.
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/$TAG: ✅ onMessageReceived!")
        }

        Log.d(TAG, "\u2705 remoteMessage.data: ${remoteMessage.data}")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/$TAG: ✅ remoteMessage.data: ${remoteMessage.data}")
        }
        // Values come from the data payload, so a missing key passes null. A message carrying only
        // a notification payload takes its title and body from that notification payload instead.
        showNotification(
            remoteMessage.data.getOrDefault("body", null) ?: remoteMessage.notification?.body,
            remoteMessage.data.getOrDefault("title", null) ?: remoteMessage.notification?.title,
            remoteMessage.data.getOrDefault("url", null),
            remoteMessage.data.getOrDefault("image", null)
        )

        remoteMessage.notification?.let {
            Log.d(TAG, "\u2705 remoteMessage Notification Body: ${it.body}")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/$TAG: ✅ remoteMessage Notification Body: ${it.body}")
            }
        }
    }

    /**
     * Called if FCM token has changed
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "\u2705 onNewToken: $token")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/$TAG: ✅ onNewToken: $token")
        }

        // previously stored push token
        val storedPushToken = prefs.prefs.getString(AppPrefKey.PushToken.key, null)
        // Cancels a still-running update so that only the latest token's request reports back.
        disposable?.dispose()
        // The previously stored token, null if none was saved, is sent along with the new one. The
        // network call runs on the io scheduler, and the results are logged on the main thread.
        disposable = loginRepository.updatePushToken(storedPushToken, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.i(TAG, "\u2705 onNewToken updated PushToken on Server: $token")
                    // The server holds the new token now: the next change replaces this one.
                    prefs.set(AppPrefKey.PushToken.key, token)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("I/$TAG: ✅ onNewToken updated PushToken on Server: $token")
                    }
                },
                { error ->
                    Log.w(
                        TAG,
                        "\u274C onNewToken: updated PushToken on Server failed: ${error.message}",
                        error
                    )
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/${TAG}: \u274C onNewToken: updated PushToken on Server failed: ${error.message}")
                        // A failed update is only logged and recorded, never retried here.
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                }
            )
    }
}
