/*
 * Resolves AppPreferences from the Koin container reached through the given component callbacks
 * each time it is invoked, and passes the optional qualifier and parameters to the lookup
 * unchanged.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.app.prefs.AppPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoin().get(AppPreferences::class, qualifier, parameters)
    }
}
