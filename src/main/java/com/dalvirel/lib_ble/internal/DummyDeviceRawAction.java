/*
 * Binds one DummyDeviceRaw and one of its three static steps into a Runnable, chosen once by the
 * selector given to the constructor.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceRawAction implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceRaw device;

    @Override
    public final void run() {
        // 0 connects, 1 disconnects; any other value runs the connected step.
        switch (this.selector) {
            case 0:
                DummyDeviceRaw.runConnect(this.device);
                return;
            case 1:
                DummyDeviceRaw.runDisconnect(this.device);
                return;
            default:
                DummyDeviceRaw.runConnected(this.device);
                return;
        }
    }

    public DummyDeviceRawAction(DummyDeviceRaw dummyDeviceRaw, int i) {
        this.selector = i;
        this.device = dummyDeviceRaw;
    }
}
