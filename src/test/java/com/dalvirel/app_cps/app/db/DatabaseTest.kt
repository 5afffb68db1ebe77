/*
 * Checks Room DAOs from databaseModule and DebugDataRepositoryImpl in a bare Application. Koin
 * holds only the database module plus the Moshi instance that its converters need. Each test gets
 * a fresh Koin context, and both databases are closed before stopKoin, because the app and
 * feedbackDb getters resolve them from that context. DAO calls run through io() on the IO
 * scheduler and block for their result, so the assertions run on the test thread.
 */
package com.dalvirel.app_cps.app.db

import androidx.test.core.app.ApplicationProvider
import com.dalvirel.app_cps.app.di.databaseModule
import com.dalvirel.app_cps.data.DebugDataRepositoryImpl
import com.dalvirel.app_cps.domain.models.Feedback
import com.dalvirel.app_cps.domain.models.FeedbackType
import com.dalvirel.app_cps.domain.models.ResultType
import com.dalvirel.app_cps.domain.models.SessionType
import com.dalvirel.app_cps.domain.models.Training
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.app_cps.domain.models.User
import com.dalvirel.lib_ble.CpDebugData
import com.dalvirel.lib_ble.internal.Quality
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Upload flags and observed trainings, feedback samples and debug data, stored and read back through the app's own databases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseTest {
    private lateinit var koin: Koin
    private val app get() = koin.get<AppDatabase>()
    private val feedbackDb get() = koin.get<FeedbackDatabase>()

    @Before
    fun start() {
        koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            // The device parameter converters take the "room" Moshi that androidModule defines.
            modules(databaseModule, module { single(named("room")) { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() } })
        }.koin
    }

    @After
    fun stop() {
        // Closed before stopKoin, because these getters need the Koin context to resolve the
        // databases.
        app.close()
        feedbackDb.close()
        stopKoin()
    }

    // Room refuses the main thread; the app runs the DAOs on Rx threads too.
    private fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun uploadFlagsTakeTrainingsOutOfTheUploadQueries() {
        io {
            // insert returns the new row ids; [0] is the one row inserted, converted to Int for
            // the training's user reference.
            val userId = app.userDao().insert(User("u-1", "a@b.c", createdAt = 1))[0].toInt()
            val trainingId = app.trainingDao().insert(
                Training("t-1", userId, false, 120, FeedbackType.Simple, SessionType.Mode_15_2, ResultType.Simple, 100, false, false, createdAt = 2)
            )[0].toInt()
            // Creates a result row and links it to the training by its generated id.
            app.trainingDao().updateResultId(trainingId, app.trainingResultDao().insert(TrainingResult(TrainingResult.Type.Training, createdAt = 3))[0].toInt())
            app.trainingDao().setIsUploaded(trainingId, true)
            // The raw-data flag is keyed by the training's string id, while the other updates use
            // its row id.
            app.trainingDao().updateRawDataIsUploaded("t-1", true)
            // With both flags set, neither upload query returns the training.
            assertEquals(emptyList<Training>(), app.trainingDao().getTrainingsForUpload(userId))
            assertEquals(emptyList<String>(), app.trainingDao().trainingsIdsForRawDataUpload)
        }
    }

    @Test
    fun observedTrainingIsEmittedAgainAfterAnUpdate() {
        val trainingId = io {
            app.trainingDao().insert(
                Training("t-1", 1, false, 120, FeedbackType.None, SessionType.Mode_Compression_only, ResultType.None, 100, false, false, createdAt = 2)
            )[0].toInt()
        }
        // test() subscribes a TestSubscriber; awaitCount(1) waits for the current row, emitted on
        // subscription.
        val observer = app.trainingDao().observe(trainingId).test()
        observer.awaitCount(1)
        io { app.trainingDao().triggerUpdate(trainingId) }
        observer.awaitCount(2)
        observer.assertNoErrors()
        // triggerUpdate raises _increment, so the first two emissions carry 0 and then 1.
        assertEquals(listOf(0, 1), observer.values().take(2).map { it._increment })
        // Cancelling ends the subscription before the databases are closed in stop.
        observer.cancel()
    }

    @Test
    fun feedbackSamplesAreReadPerSession() {
        fun sample(session: String, time: Long) =
            Feedback(session, time, 5, 110, 1, 0, "none", false, 30, 2, 1, 1, 1, 5.5f, 110f, 0.9f, "ok", "valid", "none")
        // Three samples across two sessions, with s-2's sample between the two s-1 samples in
        // time.
        io { feedbackDb.feedbackDao().insert(sample("s-1", 100), sample("s-2", 150), sample("s-1", 200)) }

        val stored = io { feedbackDb.feedbackDao().getFeedbackValuesForTraining("s-1") }
        // Ids are generated on insert, so they are cleared before comparing; only the two s-1
        // samples come back, in the order 100, then 200.
        assertEquals(listOf(sample("s-1", 100), sample("s-1", 200)), stored.map { it.copy(id = null) })
    }

    @Test
    fun debugDataIsReadPerSessionAndDeletedAfterUpload() {
        // The trampoline scheduler runs the repository's work on the calling thread, so no io()
        // wrapper is needed here.
        val repository = DebugDataRepositoryImpl(ApplicationProvider.getApplicationContext(), Schedulers.trampoline())
        // Each datum differs by index: its timestamp is 1000 plus the index, and its flag is true
        // for even indexes.
        fun datum(index: Int) = CpDebugData(index, "0a0b", 10, 1000L + index, 1.5, 2.5, index % 2 == 0, 3.5, "valid", "ok", 30, 25, -2, 3, "none", Quality.GOOD)
        repository.storeDebugData("trainee", "s-1", arrayOf(datum(0), datum(1)))
        repository.storeDebugData("trainee", "s-2", arrayOf(datum(2)))

        // Both sessions are pending upload, in no asserted order.
        assertEquals(setOf("s-1", "s-2"), repository.getDebugSessionsForUpload().blockingGet().toSet())
        assertEquals(listOf(datum(0), datum(1)), repository.getDebugDataForSession("s-1"))

        // Deleting s-1 leaves only s-2 pending and no data for s-1.
        repository.deleteDebugDataForSession("s-1").blockingAwait()
        assertEquals(listOf("s-2"), repository.getDebugSessionsForUpload().blockingGet())
        assertTrue(repository.getDebugDataForSession("s-1").isEmpty())
    }
}
