/*
 * Room type converters that store StateOfHealth and StateOfCharge as JSON text columns, using
 * adapters built from the Moshi instance Koin provides under the "room" qualifier. A null value or
 * null column maps to null in both directions.
 */
package com.dalvirel.app_cps.domain.models

import androidx.room.TypeConverter
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeviceParametersTypeConverters: KoinComponent {

    /**
     * This is lazy, but the adapter initializers below read it during construction, so Koin must
     * already resolve this qualifier when Room builds the converter.
     */
    val moshi: Moshi by inject(named("room"))


    val sohAdapter: JsonAdapter<StateOfHealth> = moshi.adapter(
        StateOfHealth::class.java
    )

    val socAdapter: JsonAdapter<StateOfCharge> = moshi.adapter(
        StateOfCharge::class.java
    )


    @TypeConverter
    fun toStateOfHealth(json: String?): StateOfHealth? {
        return json?.let { sohAdapter.fromJson(it) }
    }

    @TypeConverter
    fun fromStateOfHealth(soh: StateOfHealth?): String? {
        return soh?.let { sohAdapter.toJson(it) }
    }

    @TypeConverter
    fun toStateOfCharge(json: String?): StateOfCharge? {
        return json?.let { socAdapter.fromJson(it) }
    }

    @TypeConverter
    fun fromStateOfCharge(soc: StateOfCharge?): String? {
        return soc?.let { socAdapter.toJson(it) }
    }

}
