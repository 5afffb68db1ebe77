package com.dalvirel.app_cps.domain.models

import p7.j_2

data class UploadSessionDebugData(
    val sessionId: String,
    val rawData: List<UploadDebugData>
) {
    /**
     * Each field carries a one-letter j_2 name, and these names must stay distinct within this
     * class.
     */
    data class UploadDebugData(
        @j_2(name = "r") val raw: String,
        @j_2(name = "i") val index: Int,
        @j_2(name = "q") val linkQuality: Int,
        @j_2(name = "t") val currentTemperature: Int,
        @j_2(name = "b") val calibrationTemperature: Int,
        @j_2(name = "c") val recoil: Int,
        @j_2(name = "o") val odrSampleTime: Int,
        @j_2(name = "n") val negativeAcceleration: Int,
        @j_2(name = "p") val positiveAcceleration: Int,
        @j_2(name = "s") val subPackets: List<UploadDebugDataSubPacket>
    ) {
        /**
         * The letters t, r, i and p are also used in UploadDebugData with other meanings, so each
         * name only needs to be unique within its own class.
         */
        data class UploadDebugDataSubPacket(
            @j_2(name = "t") val time: Long,
            @j_2(name = "v") val value: Double,
            @j_2(name = "f") val freq: Double,
            @j_2(name = "r") val valueRaw: Double,
            @j_2(name = "l") val validFlag: Int,
            @j_2(name = "i") val filterInit: Int,
            @j_2(name = "p") val packetLossStatus: Int
        )
    }
}
