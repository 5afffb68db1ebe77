package com.dalvirel.app_cps.app.cpr

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.SessionHost.follow
import com.dalvirel.app_cps.app.cpr.SessionHost.idleFor
import com.dalvirel.app_cps.app.cpr.SessionHost.waitFor
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.TrainingResult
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
import com.dalvirel.lib_ble.R as BleR
import com.dalvirel.lib_ui.R as UiR

@RunWith(HostTestRunner::class)
class CprSessionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = SessionHost.startServer()
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun tooDeepTrainingRunsStoresItsResultAndShowsThePages() {
        val service = SessionHost.startApp(EmergencyMode.Training)
        SessionHost.connectDummy(service, "Dummy x12 (too deep)", BleR.raw.x12_too_deep)
        val emergency = SessionHost.openEmergency(isEmergency = false).get()
        emergency.onCprProcessCalled()
        waitFor("the training to be created") { emergency.isFinishing }
        val session = follow(emergency, CprSessionActivity::class.java).get()
        waitFor("the session to run") { session.vm.currentState is StateTrainingRunning }

        val text = session.feedbackView.findViewById<TextView>(UiR.id.feedback_recommendation_text)
        waitFor("the too-deep recommendation", 30) { text.text == session.getString(UiR.string.recommendation_lighter) }

        val repo = get<TrainingsRepository>(TrainingsRepository::class.java)
        idleFor(repo.getTraining(session.vm.params.trainingId).subscribeOn(Schedulers.io()).blockingGet().sessionDuration + 1L)
        waitFor("the result to be stored") { session.isFinishing }
        val resultScreen = follow(session, CprResultActivity::class.java).get()
        waitFor("the result pages") { (resultScreen.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter?.itemCount ?: 0) == 3 }

        val training = repo.getTraining(session.vm.params.trainingId).subscribeOn(Schedulers.io()).blockingGet()
        val result = repo.getResult(training.resultId).subscribeOn(Schedulers.io()).blockingGet().toNullable()!!
        assertTrue("presses counted: ${result.cprTotalPresses}", (result.cprTotalPresses ?: 0) > 0)
        assertTrue("too deep: ${result.depth}", (result.depth ?: 0) > 60)
    }
}
