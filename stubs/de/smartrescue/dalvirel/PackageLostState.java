// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/**
 * Packet loss seen in the last second (Device fills each lost packet with a copy of the previous one).
 * Exactly these five constants: Device.updateLinkQuality maps them exhaustively. NO_DATA is never
 * produced by parseData; the devices set it themselves when no packets arrive.
 */
public enum PackageLostState {
    NO_DISTURBANCE, IRRELEVANT_DISTURBANCE, FEEDBACK_RELEVANT_DISTURBANCE, FULL_DISTURBANCE, NO_DATA
}
