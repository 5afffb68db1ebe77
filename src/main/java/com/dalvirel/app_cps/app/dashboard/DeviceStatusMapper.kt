/*
 * Maps a pair to its second element cast to CpxDeviceStatusFull and drops the first; any other
 * second type throws.
 */
package com.dalvirel.app_cps.app.dashboard

import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull

internal object DeviceStatusMapper : (Pair<*, *>) -> CpxDeviceStatusFull {
    override fun invoke(
        pair: Pair<*, *>
    ): CpxDeviceStatusFull = pair.second as CpxDeviceStatusFull
}
