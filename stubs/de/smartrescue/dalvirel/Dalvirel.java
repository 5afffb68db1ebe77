// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI, so Device needs no System.loadLibrary.
package de.smartrescue.dalvirel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns sensor packets into displacements, feedback and statistics.
 *
 * <p>Packet format (20 bytes, one BLE realtime notification; the recordings in res/raw use it):
 * <pre>
 *   byte 0       rolling packet index 00..FF (Device checks it for gaps)
 *   byte 1       sensor sample-loss counter (not read here)
 *   bytes 2..3   uint16 little-endian: running number of the packet's first sample (wraps at 65536)
 *   bytes 4..9   3 samples, int16 little-endian: chest displacement in 0.01 mm, negative = compressed,
 *                0 = rest position (the payload carries displacement, so there is no integration)
 *   bytes 10..19 reserved, 00
 * </pre>
 * Device fills a lost packet with a copy of the previous one whose byte 0 is the lost index. Thanks to the
 * running sample number, bytes 1..19 equal to the previous packet's mark such a copy: its samples are
 * returned but not analysed, and it counts for the packet-loss state.
 *
 * <p>Rules: a compression is a stroke that goes down and turns back up by at least 10 mm; its depth is the
 * deepest point, its rate 60 / (seconds since the previous compression, if under 2 s), its recoil the part of
 * the previous compression released before it started (percent, 100 = back to rest). The feedback rates the
 * averages of the last averageCount* compressions against the FeedbackConfig; NOFLOW comes when no compression
 * came for noFlow seconds. In 15:2 / 30:2 mode remainingPressures counts down; at 0 the ventilation pause starts
 * (silence), each chest rise of 4 mm or more counts one of the 2 ventilations, and the pause ends after both, on
 * the next compression, or after ventilationTime seconds. Time is counted in samples (sampleTime each), not
 * read from a clock. The packet-loss state counts the copies among the last 67 packets (1 s): any gives
 * IRRELEVANT, 7 or more FEEDBACK_RELEVANT, half or more FULL (samples INVALID, no feedback).
 * parseData and the resets are synchronized: devices parse on their own thread.
 */
public class Dalvirel {
    private static final double STROKE_MM = 10, VENTILATION_MM = 4, MAX_RATE_GAP_S = 2, WARM_UP_S = 0.5;
    private static final double MIN_PLAUSIBLE_MM = -30, MAX_PLAUSIBLE_MM = 150;
    private static final int VENTILATIONS = 2;
    private static final int LOSS_WINDOW = 67, LOSS_RELEVANT = 7, LOSS_FULL = 34; // packets: 1 s, 0.1 s, 0.5 s

    private DalvirelMode mode = DalvirelMode.M_CONT;
    private FeedbackConfig feedbackConfig = FeedbackConfig.defaults();
    private float resolution = 0.001197154f, sampleTime = 0.005f;
    private FeedbackCallback callback;

    // signal: time base, warm-up, stroke detector, packet loss
    private long samples;
    private int warmUpSamples;
    private boolean goingDown, lifted;
    private double extremeMm, lastPeakMm;
    private byte[] previousPacket;
    private final ArrayDeque<Boolean> lossWindow = new ArrayDeque<>();
    private int lostInWindow;
    private PackageLostState lossState = PackageLostState.NO_DISTURBANCE;

    // feedback and statistics
    private final ArrayDeque<Double> lastDepths = new ArrayDeque<>(), lastRates = new ArrayDeque<>(),
            lastRecoils = new ArrayDeque<>();
    private double startS, lastFlowS, lastCompressionS, ventilationStartS, lastEmitS, pendingRecoil;
    private int remainingPressures, remainingVentilations;
    private int count, correctDepth, correctFreq, correctRecoil, ventilations, rates;
    private double sumDepth, sumRate, noFlowS;
    private Feedback lastFeedback;

    public static Dalvirel create() {
        Dalvirel d = new Dalvirel();
        d.resetSignalProcessing();
        d.resetStatisticAndFeedback();
        return d;
    }

    public DalvirelMode getMode() { return mode; }

    public synchronized void setMode(DalvirelMode mode) {
        this.mode = mode;
        resetStatisticAndFeedback();
    }

    public FeedbackConfig getFeedbackConfig() { return feedbackConfig; }
    public synchronized void setFeedbackConfig(FeedbackConfig config) { this.feedbackConfig = config; }

    /** m/s² per count of a raw accelerometer; kept for the callers, the displacement payload needs none. */
    public float getResolution() { return resolution; }
    public void setResolution(float resolution) { this.resolution = resolution; }

    public float getSampleTime() { return sampleTime; }

    /** Seconds between samples; false (and unchanged) outside 1..20 ms, e.g. 0 before the device reports it. */
    public boolean setSampleTime(float seconds) {
        if (!(seconds >= 0.001f && seconds <= 0.02f)) return false;
        sampleTime = seconds;
        return true;
    }

    /** Accelerometer calibration; the displacement payload needs none, so only an absent one (all 0) fails. */
    public boolean setAccelerationCalibartion(float negAcc, float posAcc, float calTemp, int currentTemp) {
        return negAcc != 0f || posAcc != 0f;
    }

    public void subscribeFeedback(FeedbackCallback callback) { this.callback = callback; }

    public synchronized void resetSignalProcessing() {
        warmUpSamples = 0;
        goingDown = lifted = false;
        extremeMm = 0;
        previousPacket = null;
        lossWindow.clear();
        lostInWindow = 0;
        lossState = PackageLostState.NO_DISTURBANCE;
    }

    public synchronized void resetStatisticAndFeedback() {
        startS = lastFlowS = lastEmitS = now();
        lastCompressionS = -1;
        lastPeakMm = pendingRecoil = 0;
        lastDepths.clear();
        lastRates.clear();
        lastRecoils.clear();
        remainingPressures = pressuresPerCycle();
        remainingVentilations = 0;
        count = correctDepth = correctFreq = correctRecoil = ventilations = rates = 0;
        sumDepth = sumRate = noFlowS = 0;
        lastFeedback = null;
    }

    public synchronized Statistic getStatistic() {
        double openGap = now() - lastFlowS;
        double noFlow = noFlowS + (openGap > feedbackConfig.noFlow && !ventilating() ? openGap : 0);
        return new Statistic(count, correctDepth, correctFreq, correctRecoil, ventilations,
                (long) (now() - startS), (long) noFlow, count == 0 ? 0 : sumDepth / count, rates == 0 ? 0 : sumRate / rates);
    }

    /** Decodes one packet into its 3 samples, analyses them and calls the feedback callback on changes. */
    public synchronized ArrayList<Displacement> parseData(byte[] packet) {
        ArrayList<Displacement> out = new ArrayList<>(3);
        if (packet == null || packet.length < 20) return out;
        boolean copy = previousPacket != null && Arrays.equals(packet, 1, 20, previousPacket, 1, 20);
        previousPacket = packet.clone();
        updateLossState(copy);
        boolean compressed = false;
        for (int i = 0; i < 3; i++) {
            double mm = -(short) ((packet[4 + 2 * i] & 0xFF) | (packet[5 + 2 * i] << 8)) / 100.0; // positive = pressed
            samples++;
            if (warmUpSamples * sampleTime < WARM_UP_S) warmUpSamples++;
            if (!copy) compressed |= analyse(mm);
            FilterInitState filter = warmUpSamples == 0 ? FilterInitState.NOTSET
                    : warmUpSamples * sampleTime < WARM_UP_S ? FilterInitState.IN_PROGRESS : FilterInitState.COMPLETE;
            DisplacementValidState valid = filter != FilterInitState.COMPLETE ? DisplacementValidState.NOTSET
                    : lossState == PackageLostState.FULL_DISTURBANCE || mm < MIN_PLAUSIBLE_MM || mm > MAX_PLAUSIBLE_MM
                    ? DisplacementValidState.INVALID : DisplacementValidState.VALID;
            out.add(new Displacement(Math.round(now() * 1000), -mm / 1000, -mm / 1000, average(lastRates),
                    recoilPercent(mm) >= feedbackConfig.minRecoil, valid, filter, lossState));
        }
        if (lossState != PackageLostState.FULL_DISTURBANCE) emitFeedback(compressed);
        return out;
    }

    private double now() { return samples * (double) sampleTime; }

    private int pressuresPerCycle() { return mode.compressionsPerCycle == 0 ? 1 : mode.compressionsPerCycle; }

    private boolean ventilating() { return remainingVentilations > 0; }

    private void updateLossState(boolean copy) {
        lossWindow.addLast(copy);
        if (copy) lostInWindow++;
        if (lossWindow.size() > LOSS_WINDOW && lossWindow.removeFirst()) lostInWindow--;
        lossState = lostInWindow >= LOSS_FULL ? PackageLostState.FULL_DISTURBANCE
                : lostInWindow >= LOSS_RELEVANT ? PackageLostState.FEEDBACK_RELEVANT_DISTURBANCE
                : lostInWindow > 0 ? PackageLostState.IRRELEVANT_DISTURBANCE : PackageLostState.NO_DISTURBANCE;
    }

    /** Stroke and ventilation detection on one sample (mm, positive = pressed); true when a compression ended. */
    private boolean analyse(double mm) {
        if (ventilating()) {
            if (mm <= -VENTILATION_MM) lifted = true;
            else if (lifted && mm > -VENTILATION_MM / 2) {
                lifted = false;
                ventilations++;
                if (--remainingVentilations == 0) endVentilation();
            }
            if (now() - ventilationStartS > feedbackConfig.ventilationTime) endVentilation();
        }
        if (goingDown) {
            if (mm > extremeMm) extremeMm = mm;
            else if (mm < extremeMm - STROKE_MM) {
                compression(extremeMm);
                goingDown = false;
                extremeMm = mm;
                return true;
            }
        } else if (mm < extremeMm) {
            extremeMm = mm;
        } else if (mm > extremeMm + STROKE_MM) {
            pendingRecoil = recoilPercent(extremeMm);
            goingDown = true;
            extremeMm = mm;
        }
        return false;
    }

    private double recoilPercent(double mm) {
        if (lastPeakMm <= 0) return 100;
        return Math.max(0, Math.min(100, 100 * (lastPeakMm - Math.max(0, mm)) / lastPeakMm));
    }

    private void compression(double depthMm) {
        FeedbackConfig c = feedbackConfig;
        double t = now();
        if (ventilating()) endVentilation();
        if (t - lastFlowS > c.noFlow) noFlowS += t - lastFlowS;
        double gap = lastCompressionS < 0 ? Double.MAX_VALUE : t - lastCompressionS;
        lastFlowS = lastCompressionS = t;
        lastPeakMm = depthMm;
        count++;
        sumDepth += depthMm;
        if (depthMm >= c.minDepth && depthMm <= c.maxDepth) correctDepth++;
        if (pendingRecoil >= c.minRecoil && pendingRecoil <= c.maxRecoil) correctRecoil++;
        push(lastDepths, depthMm, c.averageCountDepth);
        push(lastRecoils, pendingRecoil, c.averageCountRecoil);
        if (gap <= MAX_RATE_GAP_S) {
            double rate = 60 / gap;
            rates++;
            sumRate += rate;
            if (rate >= c.minFreq && rate <= c.maxFreq) correctFreq++;
            push(lastRates, rate, c.averageCountFreq);
        }
        if (mode.compressionsPerCycle > 0 && --remainingPressures == 0) {
            remainingVentilations = VENTILATIONS;
            ventilationStartS = t;
            lifted = false;
        }
    }

    private void endVentilation() {
        remainingVentilations = 0;
        remainingPressures = pressuresPerCycle();
        lastFlowS = now(); // the ventilation pause is not no-flow
    }

    private void emitFeedback(boolean compressed) {
        FeedbackConfig c = feedbackConfig;
        double t = now(), avgDepth = average(lastDepths), avgRate = average(lastRates), avgRecoil = average(lastRecoils);
        int depth = lastDepths.isEmpty() ? 0 : urgency(avgDepth, c.minDepthLimit, c.minDepth, c.maxDepth, c.maxDepthLimit);
        int freq = lastRates.isEmpty() ? 0 : urgency(avgRate, c.minFreqLimit, c.minFreq, c.maxFreq, c.maxFreqLimit);
        int recoil = lastRecoils.isEmpty() ? 0
                : Math.max(0, -urgency(avgRecoil, c.minRecoilLimit, c.minRecoil, Integer.MAX_VALUE, Integer.MAX_VALUE));
        int noflow = ventilating() ? 0 : (int) Math.min(3, (t - lastFlowS) / c.noFlow);
        FeedbackRecommendation rec = ventilating() ? FeedbackRecommendation.NOREC
                : noflow > 0 ? FeedbackRecommendation.NOFLOW
                : depth != 0 ? FeedbackRecommendation.DEPTH
                : recoil > 0 ? FeedbackRecommendation.RECOIL
                : freq != 0 ? FeedbackRecommendation.FREQ : FeedbackRecommendation.NOREC;
        Feedback f = new Feedback(depth, freq, recoil, noflow, rec, ventilating(), ventilating() ? 0 : remainingPressures,
                remainingVentilations, score(avgDepth, c.minDepthLimit, c.minDepth, c.maxDepth, c.maxDepthLimit),
                score(avgRate, c.minFreqLimit, c.minFreq, c.maxFreq, c.maxFreqLimit),
                score(avgRecoil, c.minRecoilLimit, c.minRecoil, Integer.MAX_VALUE, Integer.MAX_VALUE),
                (float) avgDepth, (float) avgRate, (float) avgRecoil);
        boolean periodic = noflow > 0 && t - lastEmitS >= 1;
        if (compressed || periodic || !f.sameAdvice(lastFeedback)) {
            lastFeedback = f;
            lastEmitS = t;
            if (callback != null) callback.newFeedback(f);
        }
    }

    /** 0 inside [lo, hi]; ±1..2 between the band and its limit, ±3 at or beyond it (+ = above). */
    static int urgency(double v, int limitLo, int lo, int hi, int limitHi) {
        if (v < lo) return -level(lo - v, lo - limitLo);
        if (v > hi) return level(v - hi, (double) limitHi - hi);
        return 0;
    }

    private static int level(double excess, double span) {
        return excess >= span ? 3 : 1 + (int) (2 * excess / span);
    }

    /** 100 inside [lo, hi], falling linearly to 0 at the limits (CpResult's session percentage). */
    static int score(double v, int limitLo, int lo, int hi, int limitHi) {
        if (v < limitLo || v > limitHi) return 0;
        if (v < lo) return (int) (100 * (v - limitLo) / (lo - limitLo));
        if (v > hi) return (int) (100 * (limitHi - v) / ((double) limitHi - hi));
        return 100;
    }

    private static void push(ArrayDeque<Double> q, double v, int max) {
        q.addLast(v);
        while (q.size() > max) q.removeFirst();
    }

    private static double average(ArrayDeque<Double> q) {
        double s = 0;
        for (double v : q) s += v;
        return q.isEmpty() ? 0 : s / q.size();
    }
}
