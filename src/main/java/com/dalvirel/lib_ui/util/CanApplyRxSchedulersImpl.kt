/*
 * Builds compose transformers that start upstream work on the io scheduler and deliver results on
 * Android's main thread. Each of the four stream types gets the same pair of schedulers.
 */
package com.dalvirel.lib_ui.util

import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CanApplyRxSchedulersImpl : CanApplyRxSchedulers {

    /**
     * subscribeOn acts on the upstream source wherever it sits in the chain. observeOn switches
     * only what follows it, so the caller's later operators and subscriber run on the main thread.
     */
    override fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T> = SingleTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun <T : Any> applyFlowableSchedulers(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun <T : Any> applyObservableSchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun applyCompletableSchedulers(): CompletableTransformer = CompletableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
