/*
 * Tests Device's CPR rules by feeding it synthetic sensor packets. Feed turns sampled chest
 * positions in millimetres into 20-byte packets carrying a rolling index and a sample counter. It
 * passes each packet to the device's packet-loss handling, logs any synthetic feedback and keeps
 * the last packet's realtime data. The Session records measured rows, status rows and
 * recommendations. Each test builds strokes, rests, lifts and gaps in sequence, then checks the
 * latest rows or the device's result.
 */
package com.dalvirel.lib_ble

import com.dalvirel.lib_ble.DummyDevices.Session
import com.dalvirel.lib_ble.config.CpSessionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * The CPR rules behind the feedback, fed packet by packet through Device (its packet-loss handling, the
 * algorithm it configures for the session, its feedback and result streams). Packets are built in the
 * format of stubs/de/smartrescue/dalvirel/Dalvirel.java from sampled chest movements.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CprRulesTest {
    /**
     * Wraps one dummy session of the given type; index and sample carry over between calls, so a
     * test's calls form one continuous stream.
     */
    private class Feed(type: CpSessionType = CpSessionType.CompressionOnly) {
        val session = Session("Dummy (with ventilation)", type)
        val device = session.device
        var realtime = emptyList<CpRealtimeData>()
        private var index = -1
        private var sample = 0

        val last get() = session.measured.last()
        /**
         * Status rows are the feedback entries whose recommendation is "NOTVALID"; this property
         * takes the latest one.
         */
        val status get() = session.feedback.last { it.recommendation == "NOTVALID" }

        /** Samples in mm (positive = pressed), 3 per packet, as the device would send them. */
        fun mm(samples: List<Double>): Feed {
            // Steps through whole packets of 3 samples; up to 2 trailing samples are dropped.
            for (s in 0..samples.size - 3 step 3) {
                val p = ByteArray(20)
                index = (index + 1) % 256
                p[0] = index.toByte()
                // Bytes 2 and 3 hold the running sample count, low byte first.
                p[2] = sample.toByte()
                p[3] = (sample shr 8).toByte()
                for (k in 0..2) {
                    // Each sample becomes a 16-bit little-endian value in hundredths of a
                    // millimetre with the sign flipped; 50.0 mm becomes -5000, which the device
                    // reports as -0.05 m.
                    val v = (-samples[s + k] * 100).roundToInt()
                    p[4 + 2 * k] = v.toByte()
                    p[5 + 2 * k] = (v shr 8).toByte()
                }
                sample += 3
                val displacements = device.handlePossiblePacketLossAndReturnDisplacements(p)
                displacements.forEach { device.logSyntheticFeedbackIfNeeded(it) }
                // Replaced on every packet, so realtime holds only the last packet's three
                // samples.
                realtime = displacements.map { CpRealtimeData.from(it) }
            }
            return this
        }

        fun strokes(depth: Double, rate: Double, n: Int, residual: Double = 0.0): Feed {
            // Samples per stroke at 5 ms each: at 110 strokes per minute, 60 / 110 / 0.005 =
            // 109.09, which rounds to 109.
            val k = (60 / rate / 0.005).roundToInt()
            // Raised cosine for each stroke: it starts at the residual, reaches the full depth
            // halfway through and returns to the residual.
            return mm(List(n * k) { residual + (depth - residual) * 0.5 * (1 - cos(2 * PI * it / k)) })
        }

        /**
         * A depth and residual of 0 give a flat line of seconds / 0.005 samples; for example, 0.6
         * s is 120 samples, or 40 packets, and 0.015 s is one packet.
         */
        fun rest(seconds: Double) = strokes(0.0, 60 / seconds, 1)

        fun lift() = strokes(-8.0, 60.0, 1) // a ventilation: the chest rises 8 mm in 1 s

        /** Loses the next packets: the device sees the gap in the packet index. */
        fun lose(packets: Int): Feed {
            // Advancing the index and sample count without sending anything means each lost packet
            // is 15 ms of missing samples.
            index = (index + packets) % 256
            sample += 3 * packets
            return this
        }
    }

    @Test
    fun packetGivesThreeSamplesInMetresCalibratedAfterAWarmUp() {
        val f = Feed().mm(listOf(50.0, 10.0, -1.0))
        assertEquals(listOf(-0.05, -0.01, 0.001), f.realtime.map { it.displacement })
        assertEquals(5L, f.realtime[1].time - f.realtime[0].time)
        assertFalse(f.realtime[0].isCalibrated)
        assertEquals("IN_PROGRESS" to "NOTSET", f.status.filterInit to f.status.validFlag)
        // 0.6 s at rest completes the warm-up, after which samples are marked calibrated.
        f.rest(0.6)
        assertTrue(f.realtime[2].isCalibrated)
        assertEquals("COMPLETE" to "VALID", f.status.filterInit to f.status.validFlag)
        f.mm(listOf(-40.0, -40.0, -40.0)) // chest 4 cm above rest: not plausible
        assertEquals("INVALID", f.status.validFlag)
        // A reset drops the calibration; 0.1 s of rest afterwards is not enough to regain it.
        f.device.reset(ManualResetReason.Initial)
        assertFalse(f.rest(0.1).realtime[2].isCalibrated)
    }

    @Test
    fun depthRateAndRecoilAreRatedAgainstTheLimitsInPriorityOrder() {
        // depth mm, rate /min, residual mm -> depth, frequency, recoil urgency, recommendation
        val cases = listOf(
            listOf(55, 110, 0, 0, 0, 0, "NOREC"),
            listOf(62, 110, 0, 1, 0, 0, "DEPTH"),
            listOf(72, 110, 0, 3, 0, 0, "DEPTH"),
            listOf(45, 110, 0, -2, 0, 0, "DEPTH"),
            listOf(35, 110, 0, -3, 0, 0, "DEPTH"),
            listOf(55, 85, 0, 0, -2, 0, "FREQ"),
            listOf(55, 130, 0, 0, 2, 0, "FREQ"),
            listOf(55, 150, 0, 0, 3, 0, "FREQ"),
            listOf(55, 110, 10, 0, 0, 1, "RECOIL"), // 82 % released
            listOf(55, 110, 20, 0, 0, 3, "RECOIL"), // 64 % released
            listOf(72, 70, 25, 3, -3, 3, "DEPTH"), // depth before recoil and rate
            listOf(55, 150, 20, 0, 3, 3, "RECOIL"), // recoil before rate
        )
        // Each case runs six strokes; the case itself is the failure message, and its last four
        // entries are compared with the latest measured row. With a 10 mm residual on 55 mm
        // strokes, (55 - 10) / 55 = 82 % is released.
        for (c in cases) {
            val f = Feed().strokes((c[0] as Int).toDouble(), (c[1] as Int).toDouble(), 6, (c[2] as Int).toDouble()).last
            assertEquals(c.toString(), c.subList(3, 7), listOf(f.depth, f.frequency, f.recoil, f.recommendation))
        }
    }

    @Test
    fun noFlowComesAfterTheConfiguredSecondsGrowsAndCountsInTheResult() {
        val f = Feed().strokes(55.0, 110.0, 10).rest(2.5)
        assertEquals("NOREC", f.last.recommendation) // noFlow: 3 s
        f.rest(1.0)
        assertEquals("NOFLOW" to 1, f.last.recommendation to f.last.noflow)
        assertTrue(f.session.recommendations.last() is CpRecommendation.PumpIt)
        // Another 3 s pause raises the no-flow count to 2.
        assertEquals(2, f.rest(3.0).last.noflow)
        assertEquals("NOREC", f.strokes(55.0, 110.0, 3).last.recommendation)
        val result = f.device.getResult().blockingGet()
        assertEquals(7, result.sessionDuration - result.sessionFlow) // peak to peak
        // The flow percentage is the flowing share of the session, rounded: 100 * sessionFlow /
        // sessionDuration.
        assertEquals((100f * result.sessionFlow / result.sessionDuration).roundToInt(), result.sessionFlowPercent)
    }

    @Test
    fun thirtyTwoCountsDownThenVentilatesThenStartsAgain() {
        // Twenty-nine strokes of a 30:2 cycle leave one compression before the pause.
        val f = Feed(CpSessionType.ThirtyTwo).strokes(55.0, 110.0, 29)
        assertEquals(1, f.last.remainingPressures)
        f.strokes(55.0, 110.0, 1)
        assertEquals(Triple(0, 2, true), Triple(f.last.remainingPressures, f.last.remainingVentilations, f.last.silence))
        assertEquals(1, f.lift().last.remainingVentilations)
        assertEquals("NOREC", f.rest(4.0).last.recommendation) // no NOFLOW in the pause
        f.lift()
        assertEquals(Triple(30, 0, false), Triple(f.last.remainingPressures, f.last.remainingVentilations, f.last.silence))
        assertEquals(29, f.strokes(55.0, 110.0, 1).last.remainingPressures)

        val fifteen = Feed(CpSessionType.FifteenTwo).strokes(55.0, 110.0, 15)
        assertEquals(0, fifteen.last.remainingPressures)
        assertEquals(14, fifteen.strokes(55.0, 110.0, 1).last.remainingPressures) // pressing ends the pause
        fifteen.strokes(55.0, 110.0, 14).rest(10.5) // no ventilation seen: the pause ends after 10 s
        assertEquals(15, fifteen.last.remainingPressures)
        assertEquals(1, Feed().strokes(55.0, 110.0, 40).last.remainingPressures)
    }

    @Test
    fun lostPacketsGiveThePacketLossState() {
        val f = Feed().strokes(55.0, 110.0, 4)
        assertEquals("NO_DISTURBANCE", f.status.disturbanceStatus)
        // One lost packet is 15 ms of missing samples, six are 90 ms, and thirty-four are 510 ms.
        f.lose(1).rest(0.015)
        assertEquals("IRRELEVANT_DISTURBANCE", f.status.disturbanceStatus)
        f.lose(6).rest(0.015)
        assertEquals("FEEDBACK_RELEVANT_DISTURBANCE", f.status.disturbanceStatus)
        val feedbackRows = f.session.measured.size
        f.lose(34).rest(0.015)
        assertEquals("FULL_DISTURBANCE" to "INVALID", f.status.disturbanceStatus to f.status.validFlag)
        assertEquals(feedbackRows, f.session.measured.size) // no feedback from a full disturbance
        f.strokes(55.0, 110.0, 1) // 0.55 s: part of the losses are still in the last second
        assertEquals("FEEDBACK_RELEVANT_DISTURBANCE", f.status.disturbanceStatus)
        f.strokes(55.0, 110.0, 1)
        assertEquals("NO_DISTURBANCE", f.status.disturbanceStatus)
    }

    @Test
    fun resultCountsCorrectCompressionsUntilTheTraineeChanges() {
        // 16 compressions: 6 good ones, 6 at 72 mm (too deep) and 4 at 55 mm with a 20 mm residual
        // (poor recoil). Correct depth is 10 / 16 = 62.5 %, which rounds to 63; correct rate is 15
        // / 16 = 93.75 %, rounding to 94; correct recoil is 13 / 16 = 81.25 %, rounding to 81.
        val f = Feed().strokes(55.0, 110.0, 6).strokes(72.0, 110.0, 6).strokes(55.0, 110.0, 4, 20.0)
        val result = f.device.getResult().blockingGet()
        assertEquals(listOf(16, 10, 15, 13), with(result) { listOf(cprTotalPresses, cprCorrectDepth, cprCorrectFrequency, cprCorrectRecoil) })
        assertEquals(listOf(63, 94, 81), with(result) { listOf(cprCorrectDepthPercent, cprCorrectFrequencyPercent, cprCorrectRecoilPercent) })
        assertEquals(listOf(61, 90, 110, 100, 8), with(result) { listOf(sessionDepth, sessionDepthPercent, sessionFrequency, sessionFrequencyPercent, sessionDuration) })
        f.device.reset(ManualResetReason.TraineeChanged)
        val empty = f.device.getResult().blockingGet()
        assertEquals(0, empty.cprTotalPresses + empty.cprCorrectDepth + empty.sessionDuration)
    }
}
