/*
 * Drives dummy devices through Robolectric without Bluetooth hardware. The first test connects a
 * scanner-listed dummy and follows its connection states. The other tests replay recordings into a
 * DummyDevices.Session and check recommendations, realtime samples, results, ventilation pauses,
 * disturbance and link quality. Connection steps wait on the main looper, and the test advances
 * its clock by hand. Session.replay runs the replay timer task synchronously a set number of
 * times, so those tests need no waiting. Each subscription is made before the call it observes, so
 * early emissions are caught.
 */
package com.dalvirel.lib_ble

import android.os.Looper
import com.dalvirel.lib_ble.DummyDevices.Session
import com.dalvirel.lib_ble.config.CpSessionType
import com.dalvirel.lib_ble.internal.DummyDeviceWithSohDefects
import com.dalvirel.lib_ble.internal.Quality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** A training without hardware: a dummy device from the scanner list connects and replays its recording. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DummyDeviceTest {
    @Test
    fun dummyFromTheScannerListConnectsToReady() {
        // One recording dummy and one state-of-health defect dummy go through the same connect
        // sequence.
        for (name in listOf("Dummy x12 (too deep)", DummyDeviceWithSohDefects.Config.VoltageCritical.deviceName)) {
            val discovered = DummyDevices.discovered(name)
            val device = DummyDevices.create(discovered)
            val states = ArrayList<ConnectionState>()
            // Subscribing before connect() records every state, and the next assert shows that
            // CONNECTING arrives during the connect call itself.
            device.connectionState().subscribe { states.add(it) }
            device.connect(discovered)
            assertEquals(listOf(ConnectionState.CONNECTING), states)
            // Advancing the paused main looper by 250 ms moves the dummy to CONNECTED, and a
            // further 250 ms moves it to READY.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            assertEquals(ConnectionState.CONNECTED, states.last())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            assertEquals(ConnectionState.READY, states.last())
            assertEquals(name, device.name())
            // no session yet: the result is empty
            assertEquals(0, device.getResult().blockingGet().cprTotalPresses)
        }
        // A fresh device, not connected, already reports the state of health set in its defect
        // config.
        val defects = DummyDevices.create(DummyDevices.discovered(DummyDeviceWithSohDefects.Config.VoltageCritical.deviceName))
        assertEquals(DummyDeviceWithSohDefects.Config.VoltageCritical.soh, defects.currentStateOfHealth())
    }

    @Test
    fun trainingStreamsTheRecordingAndTheResultCountsItsCompressions() {
        // Creating a Session runs initSession and reset, and that emits exactly one
        // recommendation, noFlowRec(1).
        val session = Session("Dummy x12 (too deep)")
        assertEquals(listOf<CpRecommendation>(CpRecommendation.noFlowRec(1)), session.recommendations)
        val device = session.device
        device.startRealtimeData()
        // The device runs on its own here, so blockingFirst waits at most 4 s of real time for a
        // Lighter and fails on timeout.
        val lighter = device.recommendation().filter { it is CpRecommendation.Lighter }.timeout(4, TimeUnit.SECONDS).blockingFirst()
        device.stopRealtimeData()
        assertEquals(3, lighter.urgency) // about 70 mm: at the limit
        // The first realtimeData emission is a batch of samples, and the asserts expect 3 of them.
        val realtime = device.realtimeData().blockingFirst()
        assertEquals(3, realtime.size)
        assertTrue(realtime.all { it.isCalibrated && it.displacement in -0.075..0.001 })
        // measured drops the NOTVALID status rows, so this depth comes from computed feedback.
        assertTrue(session.measured.last().depth > 0)
        assertEquals(Quality.GOOD, device.linkQuality().blockingFirst().second)

        // The "too deep" recording is above the 50–60 depth target, so no press counts as correct
        // depth and the depth percent is 0 while sessionDepth sits near 70.
        val result = device.getResult().blockingGet()
        assertTrue(result.cprTotalPresses >= 2)
        assertEquals(0, result.cprCorrectDepth)
        assertEquals(0, result.sessionDepthPercent)
        assertTrue(result.sessionDepth in 68..72)
        // The percent is the rounded share of correct-frequency presses. For example, 2 of 3 gives
        // 66.67, which rounds to 67. cprTotalPresses was asserted at least 2 above, so the
        // division cannot be by zero.
        assertEquals((100f * result.cprCorrectFrequency / result.cprTotalPresses).roundToInt(), result.cprCorrectFrequencyPercent)
    }

    @Test
    fun recordingsGiveTheRecommendationOfTheirName() {
        // Each name maps to the recommendation class its recording should end on.
        val expected = mapOf(
            "Dummy x03 (too slow)" to CpRecommendation.Faster::class,
            "Dummy x09 (too low)" to CpRecommendation.Deeper::class,
            "Dummy x12 (too deep)" to CpRecommendation.Lighter::class,
            "Dummy x15 (too fast)" to CpRecommendation.Slower::class,
            "Dummy x11 (no recoil)" to CpRecommendation.Recoil::class,
            "Dummy (sudden stop)" to CpRecommendation.PumpIt::class,
        )
        for ((name, recommendation) in expected) {
            // 768 packets are replayed synchronously, and only the last recommendation is checked.
            val last = Session(name).replay(768).recommendations.last()
            // The name is the assert message, so a failure shows which recording broke.
            assertEquals(name, recommendation, last::class)
            assertTrue(name, last.urgency > 0)
        }
        // This recording needs a longer replay of 1024 packets. It must show a no-flow period
        // during the replay and end on KeepIt.
        val start = Session("Dummy (no CPR on start)").replay(1024)
        assertTrue(start.measured.any { it.recommendation == "NOFLOW" && it.noflow > 0 })
        assertTrue(start.recommendations.last() is CpRecommendation.KeepIt)
    }

    @Test
    fun ventilationRecordingPausesAfterThirtyCompressions() {
        // The ThirtyTwo session type turns on ventilation pauses, which the CompressionOnly
        // default does not.
        val session = Session("Dummy (with ventilation)", CpSessionType.ThirtyTwo).replay(1280)
        val rows = session.measured
        // At the pause no pressures remain and 2 ventilations are due, then 1 is due.
        assertTrue(rows.any { it.silence && it.remainingPressures == 0 && it.remainingVentilations == 2 })
        assertTrue(rows.any { it.silence && it.remainingVentilations == 1 })
        // The first non-silent row after the first pause shows the count of 30 pressures starting
        // again.
        assertEquals(30, rows.drop(rows.indexOfFirst { it.silence }).first { !it.silence }.remainingPressures)
    }

    @Test
    fun packetLossRecordingsReportTheDisturbanceAndTheLinkQuality() {
        // The short loss recording shows only an irrelevant disturbance, never a full one, and the
        // link stays GOOD.
        val small = Session("Dummy (Packet Loss)").replay(1272)
        val states = small.feedback.map { it.disturbanceStatus }.toSet()
        // The set of states is the assert message, so a failure lists what was seen.
        assertTrue(states.toString(), "IRRELEVANT_DISTURBANCE" in states && "FULL_DISTURBANCE" !in states)
        assertEquals(Quality.GOOD, small.device.linkQuality().blockingFirst().second)

        // This recording is not in the scanner list, so its dummy is built by hand from the raw
        // resource.
        val long = Session(DummyDevices.recording(R.raw.package_loss_5_sec))
        val qualities = ArrayList<Quality>()
        // Comparing only the Quality part keeps one entry per change. Subscribing before replay
        // also catches the UNKNOWN first value.
        long.device.linkQuality().distinctUntilChanged { a, b -> a.second == b.second }.subscribe { qualities.add(it.second) }
        long.replay(690)
        assertTrue(long.feedback.any { it.disturbanceStatus == "FULL_DISTURBANCE" })
        // The long loss drops the link to BAD, and it comes back to GOOD afterwards.
        assertEquals(listOf(Quality.UNKNOWN, Quality.GOOD, Quality.BAD, Quality.GOOD), qualities)
    }
}
