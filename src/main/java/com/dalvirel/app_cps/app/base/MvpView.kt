/*
 * View callbacks with empty defaults; implementers override only what they need.
 */
package com.dalvirel.app_cps.app.base

interface MvpView {
    fun showMessage(message: String) {

    }

    fun showError(throwable: Throwable) {

    }

    fun showLoading() {

    }

    fun hideLoading() {

    }
}
