// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** One sample as parseData returns it. */
public class Displacement {
    private final long time;
    private final double value, depth, freq;
    private final boolean recoil;
    private final DisplacementValidState validFlag;
    private final FilterInitState filterInit;
    private final PackageLostState disturbanceStatus;

    /**
     * @param time ms since create(), from the sample count
     * @param value chest displacement in metres, negative when compressed (lib_ui shows -value*1000 mm)
     * @param depth the unfiltered displacement in metres (the payload carries displacement, so the same)
     * @param freq the current average rate, compressions/min (0 before the first rate)
     * @param recoil true while the chest is released (recoil at least minRecoil of the last compression)
     */
    public Displacement(long time, double value, double depth, double freq, boolean recoil,
                        DisplacementValidState validFlag, FilterInitState filterInit, PackageLostState disturbanceStatus) {
        this.time = time;
        this.value = value;
        this.depth = depth;
        this.freq = freq;
        this.recoil = recoil;
        this.validFlag = validFlag;
        this.filterInit = filterInit;
        this.disturbanceStatus = disturbanceStatus;
    }

    public long getTime() { return time; }
    public double getValue() { return value; }
    public double getDepth() { return depth; }
    public double getFreq() { return freq; }
    public boolean getRecoil() { return recoil; }
    public DisplacementValidState getValidFlag() { return validFlag; }
    public FilterInitState getFilterInit() { return filterInit; }
    public PackageLostState getDisturbanceStatus() { return disturbanceStatus; }
}
