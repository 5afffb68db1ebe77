package com.dalvirel.app_cps.app.dashboard

import android.content.ComponentCallbacks
import com.dalvirel.app_cps.domain.LoginRepository
import xb.e_2

/**
 * Supplies LoginRepository by class; every call repeats the lookup with these arguments.
 */
class LoginRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: bd.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        return e_2.a(callbacks).b.b(parameters, LoginRepository::class, qualifier)
    }
}
