/*
 * Binds one DummyDeviceWithIssue4 and one of its eight static steps into a Runnable: four for the
 * connect phase and four for the reconnect phase; the selector given to the constructor picks the
 * step for every run.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIssue4Action implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithIssue4 device;

    @Override
    public final void run() {
        // 0 connect-ready, 1 connect-connected, 2 reconnect-connected, 3 reconnect-ready, 4
        // reconnect-disconnected, 5 reconnect-disconnecting, 6 connect-disconnecting; 7 or any
        // other value runs connect-disconnected.
        switch (this.selector) {
            case 0:
                DummyDeviceWithIssue4.runConnectReadyStep(this.device);
                return;
            case 1:
                DummyDeviceWithIssue4.runConnectConnectedStep(this.device);
                return;
            case 2:
                DummyDeviceWithIssue4.runReconnectConnectedStep(this.device);
                return;
            case 3:
                DummyDeviceWithIssue4.runReconnectReadyStep(this.device);
                return;
            case 4:
                DummyDeviceWithIssue4.runReconnectDisconnectedStep(this.device);
                return;
            case 5:
                DummyDeviceWithIssue4.runReconnectDisconnectingStep(this.device);
                return;
            case 6:
                DummyDeviceWithIssue4.runConnectDisconnectingStep(this.device);
                return;
            default:
                DummyDeviceWithIssue4.runConnectDisconnectedStep(this.device);
                return;
        }
    }

    public DummyDeviceIssue4Action(DummyDeviceWithIssue4 dummyDeviceWithIssue4, int i) {
        this.selector = i;
        this.device = dummyDeviceWithIssue4;
    }
}
