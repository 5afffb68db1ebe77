/*
 * Holds the order of escalation kinds, six by default, and gives the array value equality.
 */
package com.dalvirel.lib_ble.config

import com.dalvirel.lib_ble.CpEscalation

data class CpPriorityConfig(
    val priority: Array<CpEscalation> = arrayOf(
        CpEscalation.NoFlow,
        CpEscalation.TooDeep,
        CpEscalation.TooLight,
        CpEscalation.NoRecoil,
        CpEscalation.TooFast,
        CpEscalation.TooSlow,
    )
) {

    /**
     * A data class compares array properties by reference, so equals and hashCode are overridden
     * to compare elements in order. The same escalations in a different order count as unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CpPriorityConfig

        if (!priority.contentEquals(other.priority)) return false

        return true
    }

    override fun hashCode(): Int {
        return priority.contentHashCode()
    }
}
