/*
 * Binds one DummyDeviceWithIssue3 and one of its four static steps into a Runnable; the selector
 * given to the constructor picks the step for every run.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIssue3Action implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithIssue3 device;

    @Override
    public final void run() {
        // 0 connected, 1 disconnected, 2 ready, anything else disconnecting; the numbering differs
        // from DummyDeviceIssue1Action, so a selector value cannot be reused across action
        // classes.
        switch (this.selector) {
            case 0:
                DummyDeviceWithIssue3.runConnectedStep(this.device);
                return;
            case 1:
                DummyDeviceWithIssue3.runDisconnectedStep(this.device);
                return;
            case 2:
                DummyDeviceWithIssue3.runReadyStep(this.device);
                return;
            default:
                DummyDeviceWithIssue3.runDisconnectingStep(this.device);
                return;
        }
    }

    public DummyDeviceIssue3Action(DummyDeviceWithIssue3 dummyDeviceWithIssue3, int i) {
        this.selector = i;
        this.device = dummyDeviceWithIssue3;
    }
}
