/*
 * Contract for compose transformers that set the subscribe and observe threads, with one method
 * for each Rx stream type.
 */
package com.dalvirel.lib_ui.util

import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.SingleTransformer

interface CanApplyRxSchedulers {

    fun <T : Any> applySingleSchedulers(): SingleTransformer<T, T>

    fun <T : Any> applyFlowableSchedulers(): FlowableTransformer<T, T>

    fun <T : Any> applyObservableSchedulers(): ObservableTransformer<T, T>

    fun applyCompletableSchedulers(): CompletableTransformer
}
