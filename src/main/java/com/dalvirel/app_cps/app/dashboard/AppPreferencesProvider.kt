package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.app.prefs.AppPreferences
import xb.e_2

/**
 * Supplies AppPreferences by class; every call repeats the lookup with the same qualifier.
 */
class AppPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bd.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        return e_2.a(callbacks).b.b(parameters, AppPreferences::class, qualifier)
    }
}
