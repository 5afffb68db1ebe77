// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/**
 * The one correction to give now. Exactly these five constants: CpRecommendation.from has an exhaustive
 * when. Priority when several apply: NOFLOW > DEPTH > RECOIL > FREQ; NOREC = keep going.
 */
public enum FeedbackRecommendation { NOREC, NOFLOW, DEPTH, FREQ, RECOIL }
