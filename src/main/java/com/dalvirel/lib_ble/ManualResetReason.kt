/*
 * Sealed set of the reasons that trigger a manual reset.
 */
package com.dalvirel.lib_ble

sealed class ManualResetReason {
    object Initial: ManualResetReason()
    object DeviceReconnected: ManualResetReason()
    object TraineeChanged: ManualResetReason()
}
