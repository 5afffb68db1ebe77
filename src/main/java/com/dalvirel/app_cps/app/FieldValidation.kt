package com.dalvirel.app_cps.app

/**
 * Patterns the login and signup forms check their fields against.
 */
object FieldValidation {
    val REGEX_EMAIL = Regex(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )
}
