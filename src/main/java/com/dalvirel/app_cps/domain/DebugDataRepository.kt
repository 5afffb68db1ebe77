/*
 * Stores arrays of CpDebugData per trainee and session, lists session ids for upload, and reads or
 * deletes one session's data.
 */
package com.dalvirel.app_cps.domain

import com.dalvirel.lib_ble.CpDebugData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface DebugDataRepository {
    fun storeDebugData(
        traineeUUID: String,
        sessionUUID: String,
        data: Array<CpDebugData>
    )

    fun getDebugSessionsForUpload(): Single<List<String>>
    /**
     * Unlike its neighbours, this read returns a plain list synchronously, not a Single.
     */
    fun getDebugDataForSession(sessionUUID: String): List<CpDebugData>
    fun deleteDebugDataForSession(sessionUUID: String): Completable
}
