package com.dalvirel.lib_ui.util

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CanApplyRxSchedulersImpl : CanApplyRxSchedulers {

    /**
     * Upstream work subscribes on the io pool; results are delivered on the Android main thread.
     */
    override fun <T> applySingleSchedulers(): SingleTransformer<T, T> = SingleTransformer {
        // Operators chained after compose() also run on the main thread, because observeOn affects
        // only downstream.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun <T> applyFlowableSchedulers(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun applyCompletableSchedulers(): CompletableTransformer = CompletableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
