// Stand-in, written from its callers in lib_ble, for the CPR algorithm library de.smartrescue.dalvirel
// (a native library that cannot be had). Plain Java, no JNI; see Dalvirel.java for the packet format.
package de.smartrescue.dalvirel;

/** Called synchronously from Dalvirel.parseData whenever the feedback changes. */
public interface FeedbackCallback {
    void newFeedback(Feedback feedback);
}
