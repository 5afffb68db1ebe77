package com.dalvirel.app_cps.data

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalvirel.app_cps.app.BuildValuesProvider
import com.dalvirel.app_cps.app.db.AppDatabase
import com.dalvirel.app_cps.app.db.FeedbackDatabase
import com.dalvirel.app_cps.app.di.androidModule
import com.dalvirel.app_cps.app.di.apiModule
import com.dalvirel.app_cps.app.di.databaseModule
import com.dalvirel.app_cps.app.di.networkModule
import com.dalvirel.app_cps.app.di.repoModule
import com.google.android.gms.tasks.Task
import com.jakewharton.threetenabp.AndroidThreeTen
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Starts the app's own Koin modules as App.onCreate does, with
 * ThreeTen's time zones, WorkManager's test setup (its workers on a background thread, as in the app: the repositories' Room
 * calls refuse the main thread, where a SynchronousExecutor would run them), Firebase on the placeholder values of res/values/firebase.xml, and the base
 * URL pointed at [baseUrl]. BuildValuesProvider is App itself in the app; here its values are given.
 */
fun startAppKoin(baseUrl: String): Koin {
    System.setProperty("app.baseUrl", baseUrl)
    val context = ApplicationProvider.getApplicationContext<Application>()
    WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
    AndroidThreeTen.init(context)
    FirebaseApp.initializeApp(context)
    val buildValues = object : BuildValuesProvider {
        override val versionName = "1.0.9-4597"
        override val versionCode = 4597
        override val buildType = "release"
        override val os = "35"
        override val manufacturer = "robolectric"
        override val model = "robolectric"
        override val device = "robolectric"
    }
    return startKoin {
        androidContext(context)
        modules(androidModule, databaseModule, networkModule, apiModule, repoModule, module { single<BuildValuesProvider> { buildValues } })
    }.koin
}

fun stopAppKoin(koin: Koin) {
    koin.get<AppDatabase>().close()
    koin.get<FeedbackDatabase>().close()
    stopKoin()
    System.clearProperty("app.baseUrl")
}

/** Room refuses the main thread; the app runs its repositories on Rx threads too. */
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

/**
 * Runs [single] on an Rx thread while the main looper runs (Firebase hands its tasks' results to the
 * main thread, which a blocking wait would hold up).
 */
fun <T : Any> awaitOnMain(single: Single<T>): Result<T> {
    val result = AtomicReference<Result<T>>()
    single.subscribeOn(Schedulers.io()).subscribe({ result.set(Result.success(it)) }, { result.set(Result.failure(it)) })
    awaitOnMain { result.get() != null }
    return result.get()
}

/** Runs [completable] as [awaitOnMain] does a Single; gives its error, if any. */
fun awaitOnMain(completable: Completable): Throwable? = awaitOnMain(completable.toSingleDefault(Unit)).exceptionOrNull()

/** Runs the main looper (preference listeners, main-thread observers) until [done] holds. */
fun awaitOnMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(done())
}

/**
 * Stand-in for the push service: FirebaseMessaging asks Google Play services for the device's token,
 * which this host lacks (MISSING_INSTANCEID_SERVICE); here the device holds [TOKEN].
 */
@Implements(FirebaseMessaging::class)
class PushTokenShadow {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        const val TOKEN = "device-push-token"
    }
}
