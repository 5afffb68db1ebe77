/*
 * Drives EmergencyActivity's yes/no step fragments. In emergency mode the answers lead to the
 * dialer for 112, then to a CPR session whose training is stored as an Emergency result. Opening
 * the app from the launcher during the call must bring back the step after the call. In training
 * mode with an unsupported network country, an error dialog replaces the call. step finds the
 * current fragment, answer checks it is the expected step before tapping yes or no, and toTheCall
 * chains five answers. The SessionHost server starts once per class, and each test destroys its
 * activities before Koin is stopped.
 */
package com.dalvirel.app_cps.app.emergency

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.cpr.CprSessionActivity
import com.dalvirel.app_cps.app.cpr.SessionHost
import com.dalvirel.app_cps.app.cpr.SessionHost.follow
import com.dalvirel.app_cps.app.cpr.SessionHost.waitFor
import com.dalvirel.app_cps.app.emergency.BaseEmergencyStateParcel.EmergencyStep
import com.dalvirel.app_cps.app.emergency.states.Emergency_BaseStateFragment
import com.dalvirel.app_cps.app.main.HostTestRunner
import com.dalvirel.app_cps.app.main.MainActivity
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.dalvirel.lib_ble.R as BleR

@RunWith(HostTestRunner::class)
class EmergencyFlowTest {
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
     * The current step is the last Emergency_BaseStateFragment among the nav host's children. A
     * missing nav host fails on !!, and no step fragment at all fails in last().
     */
    private fun EmergencyActivity.step(): Emergency_BaseStateFragment =
        supportFragmentManager.findFragmentById(R.id.emergency_nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<Emergency_BaseStateFragment>().last()

    private fun EmergencyActivity.answer(expected: EmergencyStep, yes: Boolean) {
        val fragment = step()
        // Steps are compared by enum name, read from the parcel stored under the
        // "baseEmergencyParcel" argument, so a wrong branch fails at the first unexpected step
        // rather than at a later click.
        assertEquals(expected.name, fragment.requireArguments().getParcelable<BaseEmergencyStateParcel>("baseEmergencyParcel")!!.step.name)
        fragment.requireView().findViewById<View>(if (yes) R.id.emergency_state_yes_button else R.id.emergency_state_no_button).performClick()
        SessionHost.idleFor(1)
    }

    /** Not responsive, not breathing, no call yet, nobody nearby: the user is asked to call. */
    private fun EmergencyActivity.toTheCall() {
        // Each answer asserts the step it expects, so this order is exactly the path these five
        // "no" answers take.
        answer(EmergencyStep.Ansprechbar, yes = false)
        answer(EmergencyStep.Atemkontrolle, yes = false)
        answer(EmergencyStep.NotrufAbfrage, yes = false)
        answer(EmergencyStep.MenschenUmgebungFrage, yes = false)
        answer(EmergencyStep.MenschenUmgebungNein, yes = false)
    }

    @Test
    fun emergencyStepsLeadToThe112CallAndASessionThatReturnsToMain() {
        val service = SessionHost.startApp(EmergencyMode.Emergency)
        // The dummy is connected with its raw x12_too_deep resource before the emergency screen
        // opens, so the session that follows has a device.
        SessionHost.connectDummy(service, "Dummy x12 (too deep)", BleR.raw.x12_too_deep)
        // The controller is kept so the test can pause and resume the activity as the dialer
        // would.
        val controller = SessionHost.openEmergency(isEmergency = true)
        val emergency = controller.get()
        emergency.toTheCall()

        val dial = shadowOf(emergency).nextStartedActivity
        // ACTION_DIAL only opens the dialer with the number filled in. The test expects that, not
        // a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:112", dial.dataString)
        // Back from the dialer: the steps go on with "was the call reached".
        controller.pause().resume()
        SessionHost.idleFor(1)
        emergency.answer(EmergencyStep.NotrufWiederholt, yes = false)
        emergency.answer(EmergencyStep.DalvirelApplizieren, yes = false)

        // The last "no" answer ends the emergency screen, and only then can the started session
        // activity be followed.
        waitFor("the session to be created") { emergency.isFinishing }
        val session = follow(emergency, CprSessionActivity::class.java).get()
        waitFor("the session to run") { session.vm.currentState is StateTrainingRunning }
        // Back during a running session asks for confirmation; the dialog's positive button is
        // what ends the session.
        session.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the session to end") { session.isFinishing }
        SessionHost.started(session, MainActivity::class.java)

        val repo = get<TrainingsRepository>(TrainingsRepository::class.java)
        // Reads go through the io scheduler with blocking calls. A duration of -1 and a result of
        // type Emergency are expected. toNullable()!! fails if the training has no result.
        val training = repo.getTraining(session.vm.params.trainingId).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(-1, training.sessionDuration)
        assertEquals(TrainingResult.Type.Emergency, repo.getResult(training.resultId).subscribeOn(Schedulers.io()).blockingGet().toNullable()!!.type)
    }

    @Test
    fun openingTheAppFromTheLauncherDuringTheCallReturnsToTheStepAfterIt() {
        SessionHost.startApp(EmergencyMode.Emergency)
        val controller = SessionHost.openEmergency(isEmergency = true)
        controller.get().toTheCall()
        // in picture-in-picture beside the dialer; the launcher brings the dashboard back
        controller.pause()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        SessionHost.idleFor(1)
        assertTrue(controller.get().isFinishing)
        val restored = follow(main, EmergencyActivity::class.java).get()
        // The restored activity builds its step fragment asynchronously, so the test waits for any
        // fragment before answering the step after the call.
        waitFor("the restored step") { restored.supportFragmentManager.fragments.isNotEmpty() }
        restored.answer(EmergencyStep.NotrufWiederholt, yes = false)
    }

    @Test
    fun trainingCallInAnUnsupportedCountryGivesItsError() {
        SessionHost.startApp(EmergencyMode.Training)
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The shadow TelephonyManager reports the network country as "us", which the screen must
        // treat as unsupported for the call.
        shadowOf(telephony).setNetworkCountryIso("us")
        val emergency = SessionHost.openEmergency(isEmergency = false).get()
        emergency.toTheCall()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(emergency.getString(R.string.dialog_emergency_call_impossible_unsupported_country_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the error dialog must continue the steps at the same "call repeated" question
        // as after a real call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SessionHost.idleFor(1)
        emergency.answer(EmergencyStep.NotrufWiederholt, yes = false)
    }
}
