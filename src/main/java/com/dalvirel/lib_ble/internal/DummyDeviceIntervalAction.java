/*
 * Wraps one of two static steps of a DummyDeviceWithChangingConnectionInterval as a Runnable bound
 * to one device, so the step can be handed to any Runnable executor.
 */
package com.dalvirel.lib_ble.internal;

public final class DummyDeviceIntervalAction implements Runnable {
    // Chooses which step of the device is run
    public final int selector;
    public final DummyDeviceWithChangingConnectionInterval device;

    @Override
    public final void run() {
        // Selector 0 stops fast mode; every other value, negatives included, starts it.
        switch (this.selector) {
            case 0:
                DummyDeviceWithChangingConnectionInterval.runStopFastMode(this.device);
                return;
            default:
                DummyDeviceWithChangingConnectionInterval.runStartFastMode(this.device);
                return;
        }
    }

    public DummyDeviceIntervalAction(DummyDeviceWithChangingConnectionInterval dummyDeviceWithChangingConnectionInterval, int i) {
        this.selector = i;
        this.device = dummyDeviceWithChangingConnectionInterval;
    }
}
