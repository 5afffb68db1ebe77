/*
 * Drives the past-trainings list, the legal screen and the help options in a host-side app with a
 * user already logged in. setUp first writes the preferences that mark onboarding, the tutorial
 * and the introductory training as done. It then grants the notification and Bluetooth
 * permissions, enables the adapter, binds CPService and logs in through the LoginRepository from
 * the global Koin context. It waits on the main looper until the logged-in user can be read.
 * storeTraining writes trainings through TrainingsRepository before an activity is built, so the
 * list reads them from storage; each test then checks the intents started or the URL a WebView
 * loaded.
 */
package com.dalvirel.app_cps.app.traininglist

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.help.HelpAssistanceOption
import com.dalvirel.app_cps.app.help.OpenWebViewActivity
import com.dalvirel.app_cps.app.legal.LegalActivity
import com.dalvirel.app_cps.app.main.Host
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.result.TrainingListResultActivity
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.app_cps.presentation.CprResultContract
import com.dalvirel.lib_ble.CpResult
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The past-trainings list, the help options and the terms, from the app's start with a logged-in user. */
@RunWith(HostTestRunner::class)
class TrainingListTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    /**
     * Resolves a dependency by its reified type from the global Koin context; it only works while
     * the App's Koin is running, which stop() ends after each test.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Before
    fun setUp() {
        // commit() writes synchronously, so the flags are stored before any activity is built and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppPrefKey.OnboardingCompleted.key, true)
            .putBoolean(app.getString(R.string.pref_start_tutorial), false)
            .putBoolean(AppPrefKey.IntroductoryTrainingVisited.key, true).commit()
        // Grants the runtime permissions up front, since the shadow application otherwise reports
        // them as not granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        Host.bindServices(app, CPService::class.java)
        // Subscribed on the io scheduler and waited on with blockingAwait, so the test thread
        // blocks until the login completes without the work running on that thread.
        koin<LoginRepository>().roboTestLogin(LoginInfo("tester@mail.example", "PASSWORD_PLACEHOLDER")).subscribeOn(Schedulers.io()).blockingAwait()
        // the repository reads the stored login through a preference listener on the main thread
        Host.waitFor("login") { runCatching { user() }.isSuccess }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Blocks for the logged-in user; blockingGet throws while there is none, which is why setUp
     * wraps it in runCatching and polls.
     */
    private fun user() = koin<LoginRepository>().getLoggedInUser().subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Creates a training for the logged-in user, then stores a fixed result and feedback
     * configuration under its id. toSingleDefault(id) turns the storing Completable back into a
     * Single of that id, which is returned once the whole chain has run on the io scheduler.
     */
    private fun storeTraining(resultType: ResultType): Int {
        val repository = koin<TrainingsRepository>()
        // Relies on setUp's login: without a stored user id the !! throws.
        val userId = user().id!!
        val result = CpResult(120, 108, 90, 55, 100, 80, 75, 200, 150, 75, 160, 80, 180, 90)
        val config = CpFeedbackConfig(40, 50, 60, 70, 3, 80, 100, 120, 140, 3, 70, 90, 100, 3, 3, 10)
        return repository.createTraining(userId, CreateTrainingInfo(false, 120, FeedbackType.Expert, SessionType.Mode_30_2, resultType, 110, true))
            .flatMap { id -> repository.storeTrainingResult(id, StoreTrainingResultInfo(false, result, config)).toSingleDefault(id) }
            .subscribeOn(Schedulers.io()).blockingGet()
    }

    @Test
    fun storedTrainingsShowNewestFirstAndATapOpensThatResult() {
        val older = storeTraining(ResultType.Standard)
        // the app's timestamps follow Robolectric's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val newer = storeTraining(ResultType.Standard)
        val activity = Robolectric.buildActivity(TrainingListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.training_list_recycler_view)
        // Waits for both the adapter count and the laid-out child views, since performClick needs
        // an actual child view at each row.
        Host.waitFor("two rows") { list.adapter?.itemCount == 2 && list.childCount == 2 }

        // Clicks row 0 and then row 1 and keeps the trainingId each click sends; newest first
        // means row 0 gives newer and row 1 gives older.
        val opened = (0..1).map { row ->
            list.getChildAt(row).performClick()
            // nextStartedActivity removes the intent it returns, so each click is checked against
            // its own intent.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(TrainingListResultActivity::class.java.name, started.component!!.className)
            started.getParcelableExtra<CprResultContract.RequestData>("intent_request")!!.trainingId
        }
        assertEquals(listOf(newer, older), opened)
    }

    @Test
    fun withoutTrainingsTheEmptyViewShows() {
        val activity = Robolectric.buildActivity(TrainingListActivity::class.java).setup().get()
        // Polls because the list fills asynchronously; with no stored trainings, the no-records
        // text must become visible.
        Host.waitFor("no-records text") { activity.binding.trainingListNoRecordsTextView.visibility == View.VISIBLE }
    }

    @Test
    fun legalScreenLoadsTheTermsAsset() {
        val activity = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.legal_webview)
        // Checks the URL the WebView was asked to load, then reads the same asset to show that the
        // file exists and holds an HTML body.
        assertEquals("file:///android_asset/terms/terms_of_use_en.html", shadowOf(webView).lastLoadedUrl)
        app.assets.open("terms/terms_of_use_en.html").use { assertTrue(it.readBytes().decodeToString().contains("<body>")) }
    }

    @Test
    fun helpOptionsOpenTheirPdfsAndPages() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val help = HelpAssistanceOption(activity)
        val shadow = shadowOf(activity)

        // Each pair holds a bound method reference of the help option and the PDF file name it
        // should produce. The loop expects a view intent for application/pdf whose content URI
        // names that file in the cache, and a cached file that begins with the PDF signature.
        for ((open, name) in listOf<Pair<() -> Unit, String>>(help::openManual to "cps_user_manual_en.pdf", help::openQuickstart to "cps_quick_start_guide_en.pdf")) {
            open()
            val started = shadow.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("application/pdf", started.type)
            assertEquals("content://com.dalvirel.app_cps.provider/cache/$name", started.data.toString())
            assertEquals("%PDF-", File(app.cacheDir, name).readBytes().decodeToString(0, 5))
        }

        // The FAQ and first-aid options open OpenWebViewActivity instead; the test builds that
        // activity from the very intent that was started and checks that the URL its WebView
        // loaded ends with the page's suffix.
        for ((open, page) in listOf<Pair<() -> Unit, String>>(help::openFAQ to "-en-faq", help::openFirstAid to "-en-firstaidhelp")) {
            open()
            val started = shadow.nextStartedActivity
            assertEquals(OpenWebViewActivity::class.java.name, started.component!!.className)
            val webActivity = Robolectric.buildActivity(OpenWebViewActivity::class.java, started).setup().get()
            val url = shadowOf(webActivity.findViewById<WebView>(R.id.open_webview_webview)).lastLoadedUrl
            // The URL is the failure message, so a mismatch shows what was loaded.
            assertTrue(url, url.endsWith(page))
        }
    }
}
