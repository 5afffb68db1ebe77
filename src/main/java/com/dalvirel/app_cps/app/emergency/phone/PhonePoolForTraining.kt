/*
 * Holds one country's training numbers keyed by language code, and falls back to the English
 * number for any language it does not know.
 */
package com.dalvirel.app_cps.app.emergency.phone

internal class PhonePoolForTraining(
    dePhone: String,
    itPhone: String,
    frPhone: String,
    daPhone: String,
    fiPhone: String,
    esPhone: String,
    enPhone: String,
) {
    private val dict = mapOf(
        Pair(Language.German.code, dePhone),
        Pair(Language.Italian.code, itPhone),
        Pair(Language.French.code, frPhone),
        Pair(Language.Danish.code, daPhone),
        Pair(Language.Finnish.code, fiPhone),
        Pair(Language.English.code, enPhone),
        Pair(Language.Spanish.code, esPhone),
    )
    val defaultPhone = enPhone

    /**
     * An unknown or empty code, such as "pt", returns defaultPhone. The method never returns null.
     */
    fun getNumber(languageCode: String) = dict[languageCode] ?: defaultPhone
}
