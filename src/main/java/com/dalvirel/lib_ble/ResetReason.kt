/*
 * Enum listing the causes of a device reset or wakeup.
 */
package com.dalvirel.lib_ble

enum class ResetReason {
    None,
    ResetByResetPin,
    ResetByWatchdog,
    ResetBySoftReset,
    ResetByCpuLockup,
    WakeupByGpio,
    WakeupByDebug
}
