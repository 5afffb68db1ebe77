/*
 * Builds a UI model for each configured precondition, paired with whether it is met in the
 * application context, and exposes the list as observable data. The list starts with every
 * precondition; checkConditions() re-evaluates them all, publishes only the unmet ones and reports
 * whether all were met, except under robo tests.
 */
package com.dalvirel.app_cps.app.preconditions

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.PreconditionConstants
import com.dalvirel.app_cps.app.base.BasePresenterViewModel
import com.dalvirel.lib_ui.util.ResourceProvider

class PreconditionsViewModel(
    val applicationContext: Context,
    val resourceProvider: ResourceProvider,
) : BasePresenterViewModel<com.dalvirel.app_cps.app.base.MvpView>() {
    val preconditions: MutableLiveData<List<PreconditionUiModel>> = MutableLiveData(
        PreconditionConstants.preConditions.map {
            PreconditionUiModel(it, it.isSatisfied(applicationContext), resourceProvider)
        }
    )

    fun checkConditions(): Boolean {
        if (App.isRoboTest()) return true
        val all = PreconditionConstants.preConditions.map {
            PreconditionUiModel(it, it.isSatisfied(applicationContext), resourceProvider)
        }
        // This is also true when no preconditions are configured, since all() on an empty list
        // returns true.
        val isChecked = all.all { it.isChecked }
        // Only the preconditions that are still unmet are shown
        preconditions.value = all.filter { !it.isChecked }
        return isChecked
    }
}
