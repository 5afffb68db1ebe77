/*
 * Runs complete CPR sessions through the app's real activities. SessionHost's server is started
 * once per class, and a dummy device replays a recorded compression series. training() walks from
 * EmergencyActivity to CprSessionActivity, waits for a given recommendation, lets the session's
 * timer run out on the looper clock, and reads the stored TrainingResult back through
 * TrainingsRepository. After each test the activities are destroyed and Koin is stopped, so the
 * next test starts the app afresh. The metronome test takes the path without a device, through the
 * scanner.
 */
package com.dalvirel.app_cps.app.cpr

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.SessionHost.follow
import com.dalvirel.app_cps.app.cpr.SessionHost.idleFor
import com.dalvirel.app_cps.app.cpr.SessionHost.waitFor
import com.dalvirel.app_cps.app.discovery.ScannerTurboConnectActivity
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.TrainingResult
import com.dalvirel.app_cps.presentation.cpr.states.StateMetronome
import com.dalvirel.app_cps.presentation.cpr.states.StateTrainingRunning
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import com.dalvirel.lib_ble.R as BleR
import com.dalvirel.lib_ui.R as UiR

@RunWith(HostTestRunner::class)
class CprSessionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = SessionHost.startServer()
    }

    @After
    fun stop() {
        SessionHost.destroyActivities()
        stopKoin()
    }

    /**
     * A getter rather than a field, so each access resolves from the Koin context current at that
     * moment, which stopKoin drops after every test.
     */
    private val repo get() = get<TrainingsRepository>(TrainingsRepository::class.java)

    /**
     * A training with a dummy device replaying [recording]: the session runs until [recommendation]
     * is shown, then its timer runs out; returns the stored result and the result screen.
     */
    private fun training(recording: Int, recommendation: Int): Pair<TrainingResult, CprResultActivity> {
        val service = SessionHost.startApp(EmergencyMode.Training)
        SessionHost.connectDummy(service, "Dummy", recording)
        val emergency = SessionHost.openEmergency(isEmergency = false).get()
        // Starting CPR creates the training and finishes EmergencyActivity, so isFinishing is the
        // signal that the next activity was asked for.
        emergency.onCprProcessCalled()
        waitFor("the training to be created") { emergency.isFinishing }
        val session = follow(emergency, CprSessionActivity::class.java).get()
        // Feedback text is only compared once the state machine is in its running state.
        waitFor("the session to run") { session.vm.currentState is StateTrainingRunning }

        val text = session.feedbackView.findViewById<TextView>(UiR.id.feedback_recommendation_text)
        // The longer 30-second limit allows for the dummy replaying its recording in real time.
        waitFor("the recommendation", 30) { text.text == session.getString(recommendation) }

        val trainingId = session.vm.params.trainingId
        // Advances the main looper's clock one second past the stored session duration, so the
        // session timer fires without a real wait; a duration of 120 is advanced by 121 seconds.
        idleFor(repo.getTraining(trainingId).subscribeOn(Schedulers.io()).blockingGet().sessionDuration + 1L)
        waitFor("the result to be stored") { session.isFinishing }
        val resultScreen = follow(session, CprResultActivity::class.java).get()

        val training = repo.getTraining(trainingId).subscribeOn(Schedulers.io()).blockingGet()
        // The training points to its result only by resultId; toNullable()!! fails the test if no
        // result was stored.
        return repo.getResult(training.resultId).subscribeOn(Schedulers.io()).blockingGet().toNullable()!! to resultScreen
    }

    @Test
    fun tooDeepTrainingRunsStoresItsResultAndShowsThePages() {
        val (result, resultScreen) = training(BleR.raw.x12_too_deep, UiR.string.recommendation_lighter)
        // The result pager fills asynchronously, so the test waits for its three pages rather than
        // asserting at once.
        waitFor("the result pages") { (resultScreen.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter?.itemCount ?: 0) == 3 }
        assertTrue("presses counted: ${result.cprTotalPresses}", (result.cprTotalPresses ?: 0) > 0)
        // More than 60 mm counts as too deep; a missing depth is taken as 0 and fails.
        assertTrue("too deep: ${result.depth} mm", (result.depth ?: 0) > 60)
        // The range 100..120 is inclusive at both ends.
        assertTrue("rate in range: ${result.frequency}", (result.frequency ?: 0) in 100..120)
    }

    @Test
    fun tooSlowTrainingAsksForFasterAndStoresALowRate() {
        val (result, _) = training(BleR.raw.x03_too_slow, UiR.string.recommendation_faster)
        // 1 until 100 excludes both 0 and 100, so a missing frequency fails, and so does any rate
        // of 100 or more.
        assertTrue("too slow: ${result.frequency}", (result.frequency ?: 0) in 1 until 100)
    }

    @Test
    fun withoutADeviceTheMetronomeSessionRuns() {
        SessionHost.startApp(EmergencyMode.Training)
        val emergency = SessionHost.openEmergency(isEmergency = false).get()
        emergency.onCprProcessCalled()
        // No device: the scanner opens; the user skips it (its skip button's result).
        val scanner = shadowOf(emergency).nextStartedActivityForResult
        assertEquals(ScannerTurboConnectActivity::class.java.name, scanner.intent.component?.className)
        // Answering the scanner's request with result code 17 and no data lets EmergencyActivity
        // go on without a device.
        shadowOf(emergency).receiveResult(scanner.intent, 17, null)
        waitFor("the training to be created") { emergency.isFinishing }
        val metronome = follow(emergency, CprMetronomeActivity::class.java).get()

        val text = metronome.feedbackView.findViewById<TextView>(UiR.id.feedback_recommendation_text)
        waitFor("the metronome's first recommendation") { text.text == metronome.getString(UiR.string.recommendation_pumpit) }
        // With no device, the session runs in the metronome state instead of the training-running
        // state.
        assertTrue(metronome.vm.currentState is StateMetronome)
    }
}
