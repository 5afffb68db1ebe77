package com.dalvirel.lib_ui.util

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

/**
 * Each transformer is applied with compose().
 */
interface CanApplyRxSchedulers {

    /**
     * Each call returns a new transformer, typed per T.
     */
    fun <T> applySingleSchedulers(): SingleTransformer<T, T>

    fun <T> applyFlowableSchedulers(): FlowableTransformer<T, T>

    fun <T> applyObservableSchedulers(): ObservableTransformer<T, T>

    fun applyCompletableSchedulers(): CompletableTransformer
}
