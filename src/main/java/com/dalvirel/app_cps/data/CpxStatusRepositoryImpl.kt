/*
 * Keeps per-address device status records as two JSON maps in app preferences: full records for
 * connected devices and light records for scanned ones. Each update reads the stored map, puts the
 * new record under its address and writes the whole map back while holding one lock. Reads decode
 * with Moshi adapters. Any decode failure is logged and treated as an empty map. The
 * last-connected query takes the newest full record and pairs it with the light record stored
 * under the same address.
 */
package com.dalvirel.app_cps.data

import android.util.Log

import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusLight
import com.dalvirel.lib_ble.internal.LibHelper

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class CpxStatusRepositoryImpl(val prefs: AppPreferences, val moshi: Moshi) : CpxStatusRepository {

    /**
     * Held only around the read-modify-write in the two update methods, so those updates can't
     * interleave and drop each other's entry. Reads take no lock.
     */
    private val lock = Any()

    /**
     * Keys are device addresses, matching the `address` each update stores under.
     */
    private val lightStatusModelAdapter: JsonAdapter<Map<String, CpxDeviceStatusLight>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                                                     String::class.java,
                                                     CpxDeviceStatusLight::class.java))

    private val fullStatusModelAdapter: JsonAdapter<Map<String, CpxDeviceStatusFull>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                                                     String::class.java,
                                                     CpxDeviceStatusFull::class.java))

    override fun getLastConnectedDeviceStati(): Single<Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>> {
        // The callable runs on each subscription, so every subscriber rereads preferences. It
        // errors with IllegalStateException when the full map is empty, which includes the case
        // where stored JSON failed to decode.
        return Single.fromCallable {
            // Records with timestamps 5 and 9 give the one with 9. For equal timestamps the stable
            // sort keeps map iteration order.
            val lastConnectedFull = getFullDeviceStati().values
                    .sortedByDescending { it.timestamp }
                    .firstOrNull()
                    ?: throw IllegalStateException("No last connected Device Status found")

            // This is null when that address was never stored by a scan.
            val lastLight = getLightDeviceStati()[lastConnectedFull.address]

            Pair(lastLight, lastConnectedFull)
        }
    }

    override fun observeLastConnectedDeviceStati(): Observable<Pair<CpxDeviceStatusLight?, CpxDeviceStatusFull>> {
        TODO("Not yet implemented")
    }

    override fun updateConnectedDeviceStatus(deviceStatus: CpxDeviceStatusFull) {
        synchronized(lock) {
            val statusMap = getFullDeviceStati()
                    .toMutableMap()
            // A repeated address replaces its entry. For example, {A, B} updated with A stays two
            // entries.
            statusMap[deviceStatus.address] = deviceStatus

            prefs.set(AppPrefKey.LastCpxDeviceFullConnected.key, fullStatusModelAdapter.toJson(statusMap))
        }
    }

    override fun updateScannedDeviceStatus(deviceStatus: CpxDeviceStatusLight) {
        synchronized(lock) {
            val statusMap = getLightDeviceStati()
                    .toMutableMap()
            statusMap[deviceStatus.address] = deviceStatus

            prefs.set(AppPrefKey.LastCpxDeviceLightScanned.key, lightStatusModelAdapter.toJson(statusMap))
        }
    }

    private fun getFullDeviceStati(): Map<String, CpxDeviceStatusFull> {
        // A missing key gives null, which means an empty map and not an error.
        val lastStatiStr = prefs.prefs.getString(AppPrefKey.LastCpxDeviceFullConnected.key, null)
        return try {
            if (lastStatiStr == null) {
                mapOf()
            } else {
                // Moshi returns null for a JSON `null` literal. Throwing here sends that case to
                // the same handler as malformed JSON.
                fullStatusModelAdapter.fromJson(lastStatiStr) ?: throw IllegalStateException(
                        "No device status map could be deserialised, returning empty map")
            }
        } catch (throwable: Throwable) {
            Log.w("Velmora", "Something went wrong", throwable)
            // Crashlytics reporting is skipped when LibHelper.isUnitTest() is true.
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/Velmora: Something went wrong")
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }
            // After a failed read, the next update writes back a map holding only the new entry,
            // which drops the unreadable data.
            mapOf()
        }
    }

    private fun getLightDeviceStati(): Map<String, CpxDeviceStatusLight> {
        val lastScannedStr = prefs.prefs.getString(AppPrefKey.LastCpxDeviceLightScanned.key, null)
        return try {
            if (lastScannedStr == null) {
                mapOf()
            } else {
                // Same null-to-exception routing as the full map, under the scanned key.
                lightStatusModelAdapter.fromJson(lastScannedStr) ?: throw IllegalStateException(
                        "No device status map could be deserialised, returning empty map")
            }
        } catch (throwable: Throwable) {
            Log.w("Velmora", "Something went wrong", throwable)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/Velmora: Something went wrong")
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }
            mapOf()
        }
    }

}
