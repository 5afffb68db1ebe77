// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** NOTSET until the filter has warmed up; INVALID for implausible samples or a full disturbance. */
public enum DisplacementValidState { NOTSET, VALID, INVALID }
