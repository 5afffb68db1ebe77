/*
 * Wraps lambdas in RxJava Single and Completable sources that run them on each subscription, and
 * narrows Observable or Flowable streams to their first item.
 */
package com.dalvirel.lib_ui.extensions

import com.dalvirel.lib_ui.util.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * An empty source makes the Single fail with NoSuchElementException.
 */
fun <T : Any> Observable<T>.latest(): Single<T> =
    take(1).singleOrError()

fun <T : Any> Flowable<T>.latest(): Single<T> =
    take(1).singleOrError()

fun completable(block : () -> Unit) : Completable =
    Completable.fromRunnable(block)

fun <T : Any> optional(block : () -> Optional<T>) : Single<Optional<T>> =
    Single.fromCallable(block)

fun <T : Any> single(block : () -> T) : Single<T> =
    Single.fromCallable(block)

fun <T : Any> (() -> T).fromCallable(): Single<T> =
    Single.fromCallable(this)

/**
 * The lambda's return value is discarded.
 */
fun (() -> Any?).runBlocking(): Completable =
    Completable.fromAction { this() }
