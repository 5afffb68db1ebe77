/*
 * Groups a session id with a list of debug records, each holding integer sensor readings, a raw
 * string and a list of sub-packet samples. The @Json annotations make Moshi read and write every
 * record and sub-packet field under a one-letter key.
 */
package com.dalvirel.app_cps.domain.models

import com.squareup.moshi.Json

data class UploadSessionDebugData(
    val sessionId: String,
    val rawData: List<UploadDebugData>
) {
    /**
     * Each field carries a one-letter Json name, and these names must stay distinct within this
     * class.
     */
    data class UploadDebugData(
        @Json(name = "r") val raw: String,
        @Json(name = "i") val index: Int,
        @Json(name = "q") val linkQuality: Int,
        @Json(name = "t") val currentTemperature: Int,
        @Json(name = "b") val calibrationTemperature: Int,
        @Json(name = "c") val recoil: Int,
        @Json(name = "o") val odrSampleTime: Int,
        @Json(name = "n") val negativeAcceleration: Int,
        @Json(name = "p") val positiveAcceleration: Int,
        @Json(name = "s") val subPackets: List<UploadDebugDataSubPacket>
    ) {
        /**
         * Keys here reuse the letters t, r, i and p from the enclosing record, which works because
         * each class has its own names. Within this class the keys must still differ.
         */
        data class UploadDebugDataSubPacket(
            @Json(name = "t") val time: Long,
            @Json(name = "v") val value: Double,
            @Json(name = "f") val freq: Double,
            @Json(name = "r") val valueRaw: Double,
            @Json(name = "l") val validFlag: Int,
            @Json(name = "i") val filterInit: Int,
            @Json(name = "p") val packetLossStatus: Int
        )
    }
}
