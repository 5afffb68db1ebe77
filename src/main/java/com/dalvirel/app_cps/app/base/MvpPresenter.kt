/*
 * Contract for presenters bound to a view and its lifecycle owner.
 */
package com.dalvirel.app_cps.app.base

import androidx.lifecycle.LifecycleOwner

interface MvpPresenter<in View : MvpView> {
    fun attach(view: View, lifecycleOwner: LifecycleOwner)
}
