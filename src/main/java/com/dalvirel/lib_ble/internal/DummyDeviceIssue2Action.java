/*
 * Binds one DummyDeviceWithIssue2 and one of its six static steps, covering a first connection and
 * a reconnection, into a Runnable; the selector given to the constructor picks the step for every
 * run.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIssue2Action implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithIssue2 device;

    @Override
    public final void run() {
        // 0 disconnected, 1 reconnect-ready, 2 connected, 3 disconnecting, 4 reconnect-connected;
        // any other value, such as 5, runs the ready step, so an out-of-range selector never
        // throws here.
        switch (this.selector) {
            case 0:
                DummyDeviceWithIssue2.runDisconnectedStep(this.device);
                return;
            case 1:
                DummyDeviceWithIssue2.runReconnectReadyStep(this.device);
                return;
            case 2:
                DummyDeviceWithIssue2.runConnectedStep(this.device);
                return;
            case 3:
                DummyDeviceWithIssue2.runDisconnectingStep(this.device);
                return;
            case 4:
                DummyDeviceWithIssue2.runReconnectConnectedStep(this.device);
                return;
            default:
                DummyDeviceWithIssue2.runReadyStep(this.device);
                return;
        }
    }

    public DummyDeviceIssue2Action(DummyDeviceWithIssue2 dummyDeviceWithIssue2, int i) {
        this.selector = i;
        this.device = dummyDeviceWithIssue2;
    }
}
