// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** Session statistics since the last resetStatisticAndFeedback(), as CpResult.fromStatistic reads them. */
public class Statistic {
    private final int countSamples, correctDepth, correctFreq, correctRecoil, countVentilations;
    private final long timeSession, timeNoFlow;
    private final double avgDepth, avgFreq;

    /**
     * @param countSamples compressions; correct* = compressions inside [min, max] of the config
     * @param timeSession seconds; timeNoFlow = seconds of it spent in no-flow gaps
     * @param avgDepth mm; avgFreq compressions/min
     */
    public Statistic(int countSamples, int correctDepth, int correctFreq, int correctRecoil, int countVentilations,
                     long timeSession, long timeNoFlow, double avgDepth, double avgFreq) {
        this.countSamples = countSamples;
        this.correctDepth = correctDepth;
        this.correctFreq = correctFreq;
        this.correctRecoil = correctRecoil;
        this.countVentilations = countVentilations;
        this.timeSession = timeSession;
        this.timeNoFlow = timeNoFlow;
        this.avgDepth = avgDepth;
        this.avgFreq = avgFreq;
    }

    public int getCountSamples() { return countSamples; }
    public int getCorrectDepth() { return correctDepth; }
    public int getCorrectFreq() { return correctFreq; }
    public int getCorrectRecoil() { return correctRecoil; }
    public int getCountVentilations() { return countVentilations; }
    public long getTimeSession() { return timeSession; }
    public long getTimeNoFlow() { return timeNoFlow; }
    public double getAvgDepth() { return avgDepth; }
    public double getAvgFreq() { return avgFreq; }

    @Override
    public String toString() {
        return "Statistic(count=" + countSamples + ", depthOk=" + correctDepth + ", freqOk=" + correctFreq
                + ", recoilOk=" + correctRecoil + ", ventilations=" + countVentilations + ", session=" + timeSession
                + "s, noFlow=" + timeNoFlow + "s, avgDepth=" + avgDepth + ", avgFreq=" + avgFreq + ")";
    }
}
