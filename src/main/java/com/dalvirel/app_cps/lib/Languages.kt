package com.dalvirel.app_cps.lib

import java.util.Locale

object Languages {

    /**
     * Codes are compared exactly against Locale.language, so a value such as "de" matches but "DE"
     * does not.
     */
    private val supportedLanguages = arrayOf("de", "it", "fr", "da", "fi", "en", "es")

    /**
     * In case the given systemLanguage is contained in [supportedLanguages] return it, otherwise
     * return "en"
     */
    fun deriveSupportedLanguageFrom(systemLanguage: String): String =
        if (systemLanguage in supportedLanguages) systemLanguage else "en"

    /**
     * For a German default locale this returns "de".
     */
    fun getSystemLanguage(): String = Locale.getDefault().language
}
