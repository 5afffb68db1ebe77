/*
 * A view callback that ignores its view and does nothing.
 */
package com.dalvirel.app_cps.app.dashboard

import android.view.View

internal object NoOpViewAction : (View) -> Unit {
    override fun invoke(
        view: View
    ) = Unit
}
