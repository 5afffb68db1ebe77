/*
 * Contract for collecting Rx subscriptions so they can be disposed of together later.
 */
package com.dalvirel.lib_ui.util

import io.reactivex.rxjava3.disposables.Disposable

interface AutoDisposable {

    fun autoDispose(func: () -> Disposable)

    fun autoDisposeAll(func: () -> Array<Disposable>)

    fun destroyDisposable()
}
