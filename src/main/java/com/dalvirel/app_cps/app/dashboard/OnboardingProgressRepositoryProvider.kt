/*
 * Resolves OnboardingProgressRepository from Koin through the given component callbacks, passing
 * on the optional qualifier and parameters.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OnboardingProgressRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * The result is typed Any?, so callers must cast it to OnboardingProgressRepository.
     */
    override fun invoke(): Any? {
        return callbacks.getKoin().get(OnboardingProgressRepository::class, qualifier, parameters)
    }
}
