// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** Session type: continuous compressions, or 15 resp. 30 compressions followed by 2 ventilations. */
public enum DalvirelMode {
    M_CONT(0), M_15_2(15), M_30_2(30);

    /** Compressions per cycle before a ventilation pause; 0 = no pauses. */
    final int compressionsPerCycle;

    DalvirelMode(int compressionsPerCycle) {
        this.compressionsPerCycle = compressionsPerCycle;
    }
}
