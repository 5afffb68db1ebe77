package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import p8.LinkSample
import s7.Flowable
import s7.Single

interface CpxStatusRepository {
    /**
     * Connected devices report the full status, scanned ones only the light status.
     */
    fun updateConnectedDeviceStatus(state: CpxDeviceStatusFull)
    fun updateScannedDeviceStatus(state: CpxDeviceStatusLight)
    /**
     * Both readers return LinkSample, not either status type passed to the update methods.
     */
    fun getLastConnectedDeviceStati(): Single<LinkSample>
    fun observeLastConnectedDeviceStati(): Flowable<LinkSample>
}
