/*
 * Resolves TrainingsRepository from Koin through the given component callbacks, passing on the
 * optional qualifier and parameters.
 */
package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.domain.TrainingsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TrainingsRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    /**
     * Callers must cast the returned Any? to TrainingsRepository.
     */
    override fun invoke(): Any? {
        return callbacks.getKoin().get(TrainingsRepository::class, qualifier, parameters)
    }
}
