/*
 * Adds nothing to DummyDeviceRaw but its Config table: every constructor argument is handed
 * straight up, and debug is redeclared as an overriding constructor property.
 */
package com.dalvirel.lib_ble.internal

import android.app.Application
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth

/**
 * A replaying dummy that starts with the defects of its Config, so the defect screens can be seen without a
 * device. Scanner lists one entry per Config.
 */
class DummyDeviceWithSohDefects(
    name: String,
    address: String,
    soc: StateOfCharge,
    soh: StateOfHealth,
    resId: Int,
    context: Application,
    override val debug: Boolean,
) : DummyDeviceRaw(name, address, soc, soh, resId, context, debug) {

    /**
     * Each entry bundles the name and address shown in the scan list with the starting charge and
     * health. Every address is distinct, so each Config is a separate device.
     */
    enum class Config(val deviceName: String, val address: String, val soc: StateOfCharge, val soh: StateOfHealth) {
        MemsStatus("Dummy (SOH: MEMS)", "03:00:00:00:00:01", StateOfCharge(42, false),
            StateOfHealth(listOf(StateOfHealth.Defect.MemsStatusError))),
        Temperature("Dummy (SOH: too hot)", "03:00:00:00:00:02", StateOfCharge(42, false),
            StateOfHealth(listOf(StateOfHealth.Defect.TemperatureTooHigh))),
        MaxButtonPresses("Dummy (SOH: button presses)", "03:00:00:00:00:03", StateOfCharge(42, false),
            StateOfHealth(listOf(StateOfHealth.Defect.MaxButtonPressesReached))),
        /**
         * This is the only entry with a different charge value and a true second StateOfCharge
         * flag.
         */
        VoltageCritical("Dummy (SOH: voltage critical)", "03:00:00:00:00:04", StateOfCharge(8, true),
            StateOfHealth(listOf(StateOfHealth.Defect.VoltageCriticalError))),
        /**
         * This is the only entry that carries two defects at once.
         */
        Several("Dummy (SOH: several)", "03:00:00:00:00:05", StateOfCharge(42, false),
            StateOfHealth(listOf(StateOfHealth.Defect.SpiCommunicationIssue, StateOfHealth.Defect.FlashFifoIntegrityError))),
    }
}
