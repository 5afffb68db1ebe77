package com.dalvirel.lib_ble

/**
 * Data class, so two instances are equal when both batteryLevel and voltageCritical match.
 */
data class StateOfCharge(val batteryLevel: Int, val voltageCritical: Boolean) {

    /**
     * Returns the state of charge to display, currently this same object unchanged.
     */
    fun toDisplaySoc(): StateOfCharge {
        return this
    }
}
