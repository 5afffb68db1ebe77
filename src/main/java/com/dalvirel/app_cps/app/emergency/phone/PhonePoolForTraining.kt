package com.dalvirel.app_cps.app.emergency.phone

import p8.h_2
import q8.y_2

internal class PhonePoolForTraining(
    dePhone: String,
    itPhone: String,
    frPhone: String,
    daPhone: String,
    fiPhone: String,
    esPhone: String,
    enPhone: String,
) {
    private val dict = y_2.N0(
        h_2(Language.German.code, dePhone),
        h_2(Language.Italian.code, itPhone),
        h_2(Language.French.code, frPhone),
        h_2(Language.Danish.code, daPhone),
        h_2(Language.Finnish.code, fiPhone),
        h_2(Language.English.code, enPhone),
        h_2(Language.Spanish.code, esPhone),
    )
    val defaultPhone = enPhone

    /**
     * An unlisted language such as "pt" gets defaultPhone, which is enPhone.
     */
    fun getNumber(languageCode: String) = dict[languageCode] ?: defaultPhone
}
