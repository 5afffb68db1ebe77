package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.domain.CprModeRepository
import xb.e_2

/**
 * Supplies CprModeRepository by class; every call repeats the lookup with these arguments.
 */
class CprModeRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: bd.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        return e_2.a(callbacks).b.b(parameters, CprModeRepository::class, qualifier)
    }
}
