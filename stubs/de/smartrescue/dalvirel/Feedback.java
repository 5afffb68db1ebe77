// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/**
 * A snapshot of the feedback. depth and frequency are signed urgencies -3..3 (&gt;0 too deep / too fast,
 * &lt;0 too shallow / too slow), recoil and noflow 0..3; they rate the running averages over the last
 * averageCount* compressions. trapeze* score those averages 0..100 like CpResult's session percentages.
 */
public class Feedback {
    private final int depth, frequency, recoil, noflow;
    private final FeedbackRecommendation recomendation;
    private final boolean silence;
    private final int remainingPressures, remainingVentilations;
    private final int trapezeDepth, trapezeFrequency, trapezeRecoil;
    private final float avgDepth, avgFreq, avgRecoil;

    public Feedback(int depth, int frequency, int recoil, int noflow, FeedbackRecommendation recomendation,
                    boolean silence, int remainingPressures, int remainingVentilations,
                    int trapezeDepth, int trapezeFrequency, int trapezeRecoil,
                    float avgDepth, float avgFreq, float avgRecoil) {
        this.depth = depth;
        this.frequency = frequency;
        this.recoil = recoil;
        this.noflow = noflow;
        this.recomendation = recomendation;
        this.silence = silence;
        this.remainingPressures = remainingPressures;
        this.remainingVentilations = remainingVentilations;
        this.trapezeDepth = trapezeDepth;
        this.trapezeFrequency = trapezeFrequency;
        this.trapezeRecoil = trapezeRecoil;
        this.avgDepth = avgDepth;
        this.avgFreq = avgFreq;
        this.avgRecoil = avgRecoil;
    }

    public int getDepth() { return depth; }
    public int getFrequency() { return frequency; }
    public int getRecoil() { return recoil; }
    public int getNoflow() { return noflow; }
    public FeedbackRecommendation getRecomendation() { return recomendation; }
    public boolean getSilence() { return silence; }
    public int getRemainingPressures() { return remainingPressures; }
    public int getRemainingVentilations() { return remainingVentilations; }
    public int getTrapezeDepth() { return trapezeDepth; }
    public int getTrapezeFrequency() { return trapezeFrequency; }
    public int getTrapezeRecoil() { return trapezeRecoil; }
    public float getAvgDepth() { return avgDepth; }
    public float getAvgFreq() { return avgFreq; }
    public float getAvgRecoil() { return avgRecoil; }

    /** Same advice: everything but the averages and scores. */
    boolean sameAdvice(Feedback o) {
        return o != null && depth == o.depth && frequency == o.frequency && recoil == o.recoil && noflow == o.noflow
                && recomendation == o.recomendation && silence == o.silence
                && remainingPressures == o.remainingPressures && remainingVentilations == o.remainingVentilations;
    }

    @Override
    public String toString() {
        return "Feedback(" + recomendation + ", depth=" + depth + ", freq=" + frequency + ", recoil=" + recoil
                + ", noflow=" + noflow + ", silence=" + silence + ", remaining=" + remainingPressures + "/"
                + remainingVentilations + ", avg=" + avgDepth + "mm " + avgFreq + "/min " + avgRecoil + "%)";
    }
}
