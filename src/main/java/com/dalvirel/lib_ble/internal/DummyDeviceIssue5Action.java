/*
 * Binds one DummyDeviceWithIssue5 and one of its four static steps into a Runnable; the selector
 * given to the constructor picks the step for every run.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIssue5Action implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithIssue5 device;

    @Override
    public final void run() {
        // 0 ready, 1 disconnecting, 2 connected; any other value runs the disconnected step, an
        // order unlike the other Issue action classes.
        switch (this.selector) {
            case 0:
                DummyDeviceWithIssue5.runReadyStep(this.device);
                return;
            case 1:
                DummyDeviceWithIssue5.runDisconnectingStep(this.device);
                return;
            case 2:
                DummyDeviceWithIssue5.runConnectedStep(this.device);
                return;
            default:
                DummyDeviceWithIssue5.runDisconnectedStep(this.device);
                return;
        }
    }

    public DummyDeviceIssue5Action(DummyDeviceWithIssue5 dummyDeviceWithIssue5, int i) {
        this.selector = i;
        this.device = dummyDeviceWithIssue5;
    }
}
