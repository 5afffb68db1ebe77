/*
 * Writes state through the app's repositories, restarts Koin and reads the state back through new
 * repository instances, so values must survive in preferences or the database, not just in memory.
 * restartApp closes both databases and stops Koin before starting it again. The first test covers
 * CPR mode, device statuses, onboarding progress and self-assessment. The second stores a full
 * training with its result, connection data and device parameters and compares each part that is
 * read back.
 */
package com.dalvirel.app_cps.data

import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import com.dalvirel.app_cps.domain.models.CreateTrainingInfo
import com.dalvirel.app_cps.domain.models.DeviceParams
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.OnboardingProgress
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.domain.models.StoreTrainingResultInfo
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.lib_ble.CpResult
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.config.CpFeedbackConfig
import com.dalvirel.lib_ble.internal.Quality
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The state the app keeps in preferences and the trainings it keeps in its database, through its repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepositoriesTest {
    /**
     * The network modules need a base URL to start; no test here starts a server.
     */
    private var koin: Koin = startAppKoin("http://127.0.0.1:9/api/")

    @After
    fun stop() = stopAppKoin(koin)

    private fun restartApp() {
        stopAppKoin(koin)
        koin = startAppKoin("http://127.0.0.1:9/api/")
    }

    @Test
    fun cprModeDeviceStatusOnboardingAndSelfAssessmentRoundTrip() {
        koin.get<CprModeRepository>().setCprMode(EmergencyMode.Training)
        assertEquals(EmergencyMode.Training, koin.get<CprModeRepository>().getCprMode().value)

        val full = CpxDeviceStatusFull(
            "AA:BB", "CPS", "maker", "m1", "1.0", "2.0", "sn", StateOfHealth(listOf(StateOfHealth.Defect.TemperatureTooHigh)),
            StateOfCharge(80, false), 15, 20, 3, -3, 25, 30, 7, timestamp = 2000
        )
        val light = CpxDeviceStatusLight("AA:BB", true, 60, false, timestamp = 1000)
        // Statuses arrive for two addresses: scanned AA:BB then CC:DD, and connected CC:DD at 1500
        // then AA:BB at 2000.
        with(koin.get<CpxStatusRepository>()) {
            updateScannedDeviceStatus(light)
            updateScannedDeviceStatus(light.copy(address = "CC:DD"))
            updateConnectedDeviceStatus(full.copy(address = "CC:DD", timestamp = 1500))
            updateConnectedDeviceStatus(full)
        }
        koin.get<OnboardingProgressRepository>().run { trackUserLoggedIn(); trackCpsConnected() }
        val amateur = SelfAssessmentState(SelfAssessmentState.State.Amateur, SelfAssessmentState.Options(true, false))
        // blockingAwait waits for the write to complete before the restart closes the databases.
        koin.get<SelfAssessmentRepository>().updateSelfAssessment(amateur).blockingAwait()

        restartApp() // read back by new repositories from what the old ones stored
        // After the restart, the last connected device is AA:BB, and it is paired with AA:BB's
        // scanned status, not with the later CC:DD one.
        assertEquals(light to full, koin.get<CpxStatusRepository>().getLastConnectedDeviceStati().blockingGet())
        assertEquals(OnboardingProgress(userLoggedIn = true, cpsConnected = true), koin.get<OnboardingProgressRepository>().getCurrentProgress().blockingGet())
        assertEquals(amateur, koin.get<SelfAssessmentRepository>().getSelfAssessment().blockingGet())

        // Only an amateur's options are kept.
        val beginner = SelfAssessmentState(SelfAssessmentState.State.Beginner, null)
        // Example: a beginner stored with options (true, true) reads back with null options.
        koin.get<SelfAssessmentRepository>().updateSelfAssessment(beginner.copy(options = SelfAssessmentState.Options(true, true))).blockingAwait()
        assertEquals(beginner, koin.get<SelfAssessmentRepository>().getSelfAssessment().blockingGet())
    }

    @Test
    fun trainingCreatedAndStoredThroughTheRepositoryReadsBackWhole() {
        val repository = koin.get<TrainingsRepository>()
        val result = CpResult(120, 108, 90, 55, 100, 80, 75, 200, 150, 75, 160, 80, 180, 90)
        val config = CpFeedbackConfig(40, 50, 60, 70, 3, 80, 100, 120, 140, 3, 70, 90, 100, 3, 3, 10)
        val deviceParams = DeviceParams(
            0, "CPS", "AA:BB", "maker", "m1", "1.0", "2.0", "sn", 1,
            StateOfHealth(listOf(StateOfHealth.Defect.TemperatureTooHigh)), StateOfCharge(80, false), 10, 3, "15", "1.0", 7, 6
        )
        // Stores the training data for user 1 on an io thread, with the intervals and link
        // qualities given latest first (2000 ms before 1000 ms).
        val trainingId = io {
            val id = repository.createTraining(1, CreateTrainingInfo(false, 120, FeedbackType.Expert, SessionType.Mode_30_2, ResultType.Standard, 110, true)).blockingGet()
            repository.storeTrainingResult(id, StoreTrainingResultInfo(false, result, config))
                .andThen(repository.storeConnectionIntervalsForTraining(id, listOf(2000L to 45f, 1000L to 30f)))
                .andThen(repository.storeLinkQualitiesForTraining(id, listOf(2000L to Quality.BAD, 1000L to Quality.GOOD)))
                .andThen(repository.storeDeviceParamsForTraining(deviceParams.copy(trainingId = id)))
                .toSingleDefault(id).blockingGet()
        }

        io {
            val training = repository.getTraining(trainingId).blockingGet()
            assertEquals(
                listOf(1, false, 120, FeedbackType.Expert, SessionType.Mode_30_2, ResultType.Standard, 110, true),
                with(training) { listOf(userId, isEmergency, sessionDuration, feedbackType, sessionType, resultType, frequency, showErcRoutine) }
            )
            assertEquals(training, repository.getTrainingByUuid(training.uuid).blockingGet())
            val stored = repository.getResult(training.resultId).blockingGet().unwrap()!!
            assertEquals(
                TrainingResult(TrainingResult.Type.Training, 120, 108, 90, 55, 100, 80, 75, 200, 150, 75, 160, 80, 180, 90, stored.createdAt, training.resultId),
                stored
            )
            val connection = repository.getConnectionParamsForTraining(trainingId).blockingGet()
            // Read back sorted by elapsed time: 1000 ms comes first, although it was stored last.
            assertEquals(listOf(1000L to 30f, 2000L to 45f), connection.connectionIntervals.map { it.elapsedTime to it.intervalMs })
            // Quality values read back as lowercase strings.
            assertEquals(listOf(1000L to "good", 2000L to "bad"), connection.linkQualities.map { it.elapsedTime to it.quality })
            // The stored row gets its own id, so that id is cleared before comparing; trainingId
            // must match the created training.
            assertEquals(deviceParams.copy(trainingId = trainingId), repository.getDeviceParamsForTraining(trainingId).blockingGet().unwrap()!!.copy(id = null))
            // A freshly stored training is pending upload for its user.
            assertEquals(listOf(training), repository.getTrainingsForUpload(1).blockingGet())
        }
    }
}
