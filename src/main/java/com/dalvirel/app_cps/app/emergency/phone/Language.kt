/*
 * Two-letter language codes, used as keys for matching Locale.language values.
 */
package com.dalvirel.app_cps.app.emergency.phone

internal enum class Language(val code: String) {
    German("de"),
    Italian("it"),
    French("fr"),
    Danish("da"),
    Finnish("fi"),
    Spanish("es"),
    English("en"),
}
