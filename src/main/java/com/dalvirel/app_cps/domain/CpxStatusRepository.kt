package com.dalvirel.app_cps.domain

import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface CpxStatusRepository {
    /**
     * Connected devices report the full status, scanned ones only the light status.
     */
    fun updateConnectedDeviceStatus(state: CpxDeviceStatusFull)
    fun updateScannedDeviceStatus(state: CpxDeviceStatusLight)
    /**
     * Both readers return the pair of the last light (if any) and full status.
     */
    fun getLastConnectedDeviceStati(): Single<Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>>
    fun observeLastConnectedDeviceStati(): Observable<Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>>
}
