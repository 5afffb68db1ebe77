package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.domain.TrainingsRepository
import xb.e_2

/**
 * Supplies TrainingsRepository by class; every call repeats the lookup with these arguments.
 */
class TrainingsRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: bd.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        return e_2.a(callbacks).b.b(parameters, TrainingsRepository::class, qualifier)
    }
}
