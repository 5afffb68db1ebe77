/*
 * Sets up process-wide services when the application starts: the Rx main-thread scheduler,
 * time-zone data, preference defaults, the Koin dependency graph, sound loading, periodic
 * background work, the push token, a notification channel and a fixed light theme. onCreate runs
 * these steps in sequence, so each step placed after startKoin can rely on the dependency graph
 * being built. The class is also WorkManager's configuration provider, and it exposes fixed build
 * and device values through BuildValuesProvider. The Rx error handler installed last sends
 * exceptions that have no subscriber to the log and, outside unit tests, to Crashlytics.
 */
package com.dalvirel.app_cps.app

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.di.apiModule
import com.dalvirel.app_cps.app.di.androidModule
import com.dalvirel.app_cps.app.di.databaseModule
import com.dalvirel.app_cps.app.di.networkModule
import com.dalvirel.app_cps.app.di.repoModule
import com.dalvirel.app_cps.app.di.viewModelModule
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.scan.ScanDevicesInProximityPendingIntentWorker
import com.dalvirel.app_cps.app.upload.UploadAllTrainingsDataWorker
import com.dalvirel.app_cps.app.upload.UploadAppStatusWorker
import com.dalvirel.app_cps.app.upload.UploadCpxStatusWorker
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.ui.feedback.SoundManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.threetenabp.AndroidThreeTen
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class App : Application(), Configuration.Provider, BuildValuesProvider {


    companion object {

        /**
         * Process-wide flag read through isRoboTest; it starts false, and this class never changes
         * it.
         */
        var roboTest = false

        fun isRoboTest() = roboTest
    }


    /**
     * These are fixed literals rather than values read from the installed package at runtime;
     * versionCode matches the numeric suffix of versionName.
     */
    override val versionName: String = "1.0.9-4597"
    override val versionCode: Int = 4597
    override val buildType: String = "release"
    /**
     * The SDK API level as a decimal string, so API level 33 becomes "33".
     */
    override val os: String = Build.VERSION.SDK_INT.toString()
    override val manufacturer: String = Build.MANUFACTURER
    override val model: String = Build.MODEL
    override val device: String = Build.DEVICE


    /**
     * WorkManager gets this through Configuration.Provider; it only raises WorkManager's own log
     * output to DEBUG and leaves every other setting at its default.
     */
    override val workManagerConfiguration: Configuration = Configuration.Builder()
        .setMinimumLoggingLevel(Log.DEBUG)
        .build()


    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()


        // With async set to true, main-thread scheduler work is posted as asynchronous messages,
        // which the Looper's synchronous barriers do not hold back. The handler only takes effect
        // if it is set before the main-thread scheduler is first used, which is why it comes
        // first.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper(), true) }

        // Loads the ThreeTen backport's time-zone data, which must happen before any code that
        // needs zone rules.
        AndroidThreeTen.init(this)

        // setDefaultValues only writes keys that have no stored value, so user choices are kept.
        // With readAgain false, the main file is applied only while its defaults-set marker is
        // absent, usually on the first run. With readAgain true, the dev file is read again on
        // every start.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false)
        PreferenceManager.setDefaultValues(this, R.xml.prefs_dev, true)



        // startKoin throws if a global Koin context has already been started, so this must be the
        // only call in the process.
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@App)
            modules(
                androidModule,
                databaseModule,
                networkModule,
                apiModule,
                repoModule,
                viewModelModule,
            )
        }



        // create is called before the coroutine that calls getInstance. Dispatchers.Main posts the
        // launched block, so loadSounds runs after onCreate returns, and GlobalScope ties it to no
        // lifecycle.
        SoundManager.create(this, SoundManager.soundPool)
        GlobalScope.launch(Dispatchers.Main) {
            SoundManager.getInstance()
                .loadSounds()
        }


        scheduleWorkers()
        prepareFirebase()
        prepareNotifications()

        // Forces the light theme for the whole app whatever the system dark-mode setting is;
        // setting it here applies it before any activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)



        // Global error handler for Rx exceptions
        RxJavaPlugins.setErrorHandler { e: Throwable ->
            if (e is UndeliverableException) {
                // An UndeliverableException is an error raised after its subscriber was disposed
                // or finished, so nothing can receive it. Without a handler, RxJava passes such
                // errors to the thread's uncaught-exception handler, which ends the process.
                Log.w("App", "Rx UndeliverableException", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/App: Rx UndeliverableException")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // Every other exception that reaches the handler is also logged and then
                // swallowed, so no Rx error routed here terminates the process.
                Log.w("App", "Rx Exception not catched", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/App: Rx Exception not catched")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }


    /**
     * The token request is asynchronous, and its listener runs after onCreate has returned. A
     * failed task or a null token leaves any PushToken already stored unchanged.
     */
    private fun prepareFirebase() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful) {
                    Log.w("Firebase", "❌ getInstanceId failed: ", task.exception)
                    return@addOnCompleteListener
                }
                val token: String? = task.result

                if (token == null) {
                    Log.w("Firebase", "❌ getInstanceId token is null!!")
                    return@addOnCompleteListener
                }
                val msg = "✅ InstanceID token: $token"
                Log.w("Firebase", msg)

                // Inside the outer apply block the receiver is the Editor, so apply() there calls
                // Editor.apply(), which writes to disk asynchronously. Each successful fetch
                // overwrites the stored token.
                PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .apply {
                        putString(AppPrefKey.PushToken.key, token)
                        apply()
                    }
            }
    }


    /**
     * If a channel with this id already exists, createNotificationChannel keeps the importance and
     * vibration settings the user changed and only updates the name and description, so repeating
     * it on each start keeps user changes.
     */
    private fun prepareNotifications() {
        val name = getString(R.string.default_notification_channel_name)
        val description = getString(R.string.default_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(NOTIFICATION_CHANNEL, name, importance).apply {
            setDescription(description)
            enableVibration(true)
            setShowBadge(true)
        }
        // Register the channel with the system.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }


    private fun scheduleWorkers() {
        val workManager = WorkManager.getInstance(this@App)

        // Only a connected network is required; the four false settings match the builder defaults
        // and make explicit that battery, charging, idle and storage state do not hold the work
        // back.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(false)
            .setRequiresCharging(false)
            .setRequiresDeviceIdle(false)
            .setRequiresStorageNotLow(false)
            .build()

        // Each run block builds one request. 15 minutes is WorkManager's minimum periodic
        // interval, and a flex of 15 minutes equal to the interval lets the work run anywhere
        // within each period.
        run {
            val request = PeriodicWorkRequest.Builder(
                UploadAppStatusWorker::class.java, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any work with the same unique name, including a running worker, and
            // enqueues this request. As a result, every app start restarts the schedule, with the
            // first run after the 10-second delay.
            workManager.enqueueUniquePeriodicWork(
                "UploadAppStatusWorker", ExistingPeriodicWorkPolicy.REPLACE, request
            )
        }

        run {
            val request = PeriodicWorkRequest.Builder(
                UploadCpxStatusWorker::class.java, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .build()
            workManager.enqueueUniquePeriodicWork(
                "UploadCpxStatusWorker", ExistingPeriodicWorkPolicy.REPLACE, request
            )
        }

        run {
            val request = PeriodicWorkRequest.Builder(
                UploadAllTrainingsDataWorker::class.java, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .build()
            workManager.enqueueUniquePeriodicWork(
                "UploadAllTrainingsDataWorker", ExistingPeriodicWorkPolicy.REPLACE, request
            )
        }

        // The scan worker uses the same network constraint as the upload workers, so it is
        // deferred while the device is offline.
        run {
            val request = PeriodicWorkRequest.Builder(
                ScanDevicesInProximityPendingIntentWorker::class.java, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .build()
            workManager.enqueueUniquePeriodicWork(
                "ScanDevicesInProximityPendingIntentWorker", ExistingPeriodicWorkPolicy.REPLACE, request
            )
        }

    }

}
