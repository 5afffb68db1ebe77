/*
 * Binds one DummyDeviceWithIssue1 and one of its four static steps into a Runnable; the selector
 * fixed at construction decides which step each call to run repeats.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIssue1Action implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithIssue1 device;

    @Override
    public final void run() {
        // 0 runs the disconnected step, 1 disconnecting and 2 ready; any other value, such as 3 or
        // -1, runs the connected step.
        switch (this.selector) {
            case 0:
                DummyDeviceWithIssue1.runDisconnectedStep(this.device);
                return;
            case 1:
                DummyDeviceWithIssue1.runDisconnectingStep(this.device);
                return;
            case 2:
                DummyDeviceWithIssue1.runReadyStep(this.device);
                return;
            default:
                DummyDeviceWithIssue1.runConnectedStep(this.device);
                return;
        }
    }

    public DummyDeviceIssue1Action(DummyDeviceWithIssue1 dummyDeviceWithIssue1, int i) {
        this.selector = i;
        this.device = dummyDeviceWithIssue1;
    }
}
