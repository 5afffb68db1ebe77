/*
 * Runs the app's upload work through WorkManager's test setup against a local BackendServer and
 * checks what reaches the server. Each test starts the server, then starts the app's Koin pointed
 * at the server's base URL; stop() closes Koin's databases before the server goes down. uploadAll
 * enqueues the uploads with no delay, marks every work's constraints as met, runs the main looper
 * until all work has finished and returns the states. One test stores one item of each kind for a
 * signed-up, logged-in user and expects six uploaded paths with nothing left pending. The other
 * expects the work to succeed with no uploads.
 */
package com.dalvirel.app_cps.app.upload

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalvirel.app_cps.data.LoginRepositoryImpl
import com.dalvirel.app_cps.data.PushTokenShadow
import com.dalvirel.app_cps.data.awaitOnMain
import com.dalvirel.app_cps.data.io
import com.dalvirel.app_cps.data.startAppKoin
import com.dalvirel.app_cps.data.stopAppKoin
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.DebugDataRepository
import com.dalvirel.app_cps.domain.FeedbackDataRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.LoginInfo
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.domain.models.SignupInfo
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.CpFeedback
import com.dalvirel.lib_ble.CpResult
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.internal.Quality
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer

/** OneTimeAllDataUploader's six uploads, run by WorkManager, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PushTokenShadow::class])
class UploadWorkersTest {
    private val server = BackendServer.start(0)
    /**
     * Field initializers run in order, so the server already exists when its base URL is handed to
     * Koin.
     */
    private val koin = startAppKoin(server.baseUrl())
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val email = "trainee@mail.example"

    @After
    fun stop() {
        stopAppKoin(koin)
        server.stop()
    }

    /** Runs the uploads as the app does (BaseActivity on resume), with the network there; gives each work's state. */
    private fun uploadAll(): List<WorkInfo.State> {
        OneTimeAllDataUploader.uploadAll(context, 0, TimeUnit.SECONDS)
        // Reads the current infos of the unique upload work on each call, so the states seen later
        // reflect progress rather than a snapshot.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("UNIQUE_UPLOAD_WORK_NAME").get() }
        // The test driver holds each work until its constraints are declared met; this stands for
        // the network being available.
        work().forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }
        // The workers run on a background executor, so the main looper keeps running while the
        // test polls until every work reaches a finished state.
        awaitOnMain { work().all { it.state.isFinished } }
        return work().map { it.state }
    }

    @Test
    fun eachWorkerUploadsWhatIsStoredAndMarksItUploaded() {
        val login = koin.get<LoginRepository>()
        // Signs up, logs in and waits for the static user info to be set before asking the
        // repository for the user's id.
        awaitOnMain(login.signup(SignupInfo(email, "longenough")))
        awaitOnMain(login.login(LoginInfo(email, "longenough")))
        awaitOnMain { LoginRepositoryImpl.loggedInUserInfo != null }
        val userId = awaitOnMain(login.getLoggedInUser()).getOrThrow().id!!

        val trainings = koin.get<TrainingsRepository>()
        // Builds one complete training on an io thread. It creates the training, then stores its
        // result, one connection interval (1000 ms elapsed, 30.0 ms interval) and its device
        // parameters. Finally it reads the training back to get its uuid.
        val training = io {
            val id = trainings.createTraining(userId, CreateTrainingInfo(false, 120, FeedbackType.Expert, SessionType.Mode_30_2, ResultType.Standard, 110, true)).blockingGet()
            trainings.storeTrainingResult(
                id, StoreTrainingResultInfo(false, CpResult(120, 108, 90, 55, 100, 80, 75, 200, 150, 75, 160, 80, 180, 90), CpFeedbackConfig(40, 50, 60, 70, 3, 80, 100, 120, 140, 3, 70, 90, 100, 3, 3, 10))
            ).andThen(trainings.storeConnectionIntervalsForTraining(id, listOf(1000L to 30f)))
                .andThen(trainings.storeDeviceParamsForTraining(DeviceParams(id, "CPS", "AA:BB", "maker", "m1", "1.0", "2.0", "sn", 1, StateOfHealth.good, StateOfCharge(80, false), 10, 3, "15", "1.0", 7, 6)))
                .andThen(trainings.getTraining(id)).blockingGet()
        }
        io {
            koin.get<FeedbackDataRepository>().storeFeedback(
                training.uuid, CpFeedback(100, 5, 110, 1, 0, "none", false, 30, 2, 1, 1, 1, 5.5f, 110f, 0.9f, "COMPLETE", "VALID", "NO_DISTURBANCE")
            )
        }
        val debugData = koin.get<DebugDataRepository>()
        debugData.storeDebugData("trainee", training.uuid, arrayOf(CpDebugData(0, "0a0b", 10, 1000L, 1.5, 2.5, true, 3.5, "VALID", "COMPLETE", 30, 25, -2, 3, "NO_DISTURBANCE", Quality.GOOD)))
        // storeDebugData returns nothing to wait on, so the test polls until the only session
        // pending upload is this training's uuid.
        awaitOnMain { io { debugData.getDebugSessionsForUpload().blockingGet() } == listOf(training.uuid) }
        koin.get<CpxStatusRepository>().updateConnectedDeviceStatus(
            CpxDeviceStatusFull("AA:BB", "CPS", "maker", "m1", "1.0", "2.0", "sn", StateOfHealth.good, StateOfCharge(80, false), 15, 20, 3, -3, 25, 30, 7, timestamp = 2000)
        )
        koin.get<OnboardingProgressRepository>().trackUserLoggedIn()

        // Four works carry the six uploads checked below; all four must succeed.
        assertEquals(List(4) { WorkInfo.State.SUCCEEDED }, uploadAll())

        // Each recorded upload is a path, a space and its body; associate keys them by path, so a
        // path sent twice would keep only its last body.
        val uploads = server.uploads(email).associate { it.substringBefore(' ') to it.substringAfter(' ') }
        assertEquals(setOf("mobile/status", "cpx/user/device", "cps/single-training", "rawData", "debug", "onboarding"), uploads.keys)
        assertTrue(uploads["cps/single-training"]!!.contains("\"_id\":\"${training.uuid}\""))
        // The interval stored as 1000 ms and 30f appears in the JSON as elapsedMillis 1000 and
        // intervalMillis 30.0.
        assertTrue(uploads["cps/single-training"]!!.contains("\"connectionIntervals\":[{\"elapsedMillis\":1000,\"intervalMillis\":30.0}]"))
        assertTrue(uploads["rawData"]!!.contains("\"sessionId\":\"${training.uuid}\""))
        assertTrue(uploads["debug"]!!.contains("\"sessionId\":\"${training.uuid}\""))
        assertTrue(uploads["cpx/user/device"]!!.contains("\"address\":\"AA:BB\""))
        assertTrue(uploads["onboarding"]!!.contains("\"userLoggedIn\":true"))
        // After success the repositories must report nothing left to upload, meaning each worker
        // marked what it sent as uploaded.
        io {
            assertEquals(emptyList<Any>(), trainings.getTrainingsForUpload(userId).blockingGet())
            assertEquals(emptyList<Any>(), trainings.getSessionIdsForRawDataUpload().blockingGet())
            assertEquals(emptyList<Any>(), debugData.getDebugSessionsForUpload().blockingGet())
        }
    }

    @Test
    fun withoutALoggedInUserNothingIsSentAndTheWorkStillSucceeds() {
        // With no signup or login the same work still succeeds, and the server records nothing for
        // the email.
        assertEquals(List(4) { WorkInfo.State.SUCCEEDED }, uploadAll())
        assertEquals(emptyList<String>(), server.uploads(email))
    }
}
