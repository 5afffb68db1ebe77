// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** Warm-up of the signal processing after create() or resetSignalProcessing(). */
public enum FilterInitState { NOTSET, IN_PROGRESS, COMPLETE }
