// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/**
 * Limits for the feedback, in the order CpFeedbackConfig.toNative passes them. Depth in mm, rate in
 * compressions/min, recoil in percent of the previous compression's depth released before the next one
 * (100 = back to rest). Between a limit and the optimum band the urgency is 1..2, beyond the limit 3.
 * averageCount* = compressions averaged for the feedback; noFlow = seconds without a compression before
 * NOFLOW; ventilationTime = seconds the ventilation pause may take at most.
 */
public class FeedbackConfig {
    final int minDepthLimit, minDepth, maxDepth, maxDepthLimit, averageCountDepth;
    final int minFreqLimit, minFreq, maxFreq, maxFreqLimit, averageCountFreq;
    final int minRecoilLimit, minRecoil, maxRecoil, averageCountRecoil;
    final int noFlow, ventilationTime;

    public FeedbackConfig(int minDepthLimit, int minDepth, int maxDepth, int maxDepthLimit, int averageCountDepth,
                          int minFreqLimit, int minFreq, int maxFreq, int maxFreqLimit, int averageCountFreq,
                          int minRecoilLimit, int minRecoil, int maxRecoil, int averageCountRecoil,
                          int noFlow, int ventilationTime) {
        this.minDepthLimit = minDepthLimit;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.maxDepthLimit = maxDepthLimit;
        this.averageCountDepth = Math.max(1, averageCountDepth);
        this.minFreqLimit = minFreqLimit;
        this.minFreq = minFreq;
        this.maxFreq = maxFreq;
        this.maxFreqLimit = maxFreqLimit;
        this.averageCountFreq = Math.max(1, averageCountFreq);
        this.minRecoilLimit = minRecoilLimit;
        this.minRecoil = minRecoil;
        this.maxRecoil = maxRecoil;
        this.averageCountRecoil = Math.max(1, averageCountRecoil);
        this.noFlow = Math.max(1, noFlow);
        this.ventilationTime = Math.max(1, ventilationTime);
    }

    /** The values create() starts with: guideline depth 50-60 mm and rate 100-120/min. */
    public static FeedbackConfig defaults() {
        return new FeedbackConfig(40, 50, 60, 70, 3, 80, 100, 120, 140, 3, 70, 90, 100, 3, 3, 10);
    }
}
