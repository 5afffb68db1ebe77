/*
 * Defines an event bus that routes by class: listeners pick an Event subtype and get it as a
 * callback, a raw Observable, a main-thread callback or a one-shot callback.
 */
package com.dalvirel.lib_ui.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlin.reflect.KClass

interface EventBus {
  fun <T : Event> listenTo(clazz: KClass<T>, consumer: Consumer<in T>): Disposable

  fun <T : Event> listenTo(clazz: KClass<T>): Observable<T>

  fun <T : Event> listenToMainThread(clazz: KClass<T>, consumer: Consumer<in T>): Disposable

  fun <T : Event> listenToOnce(clazz: KClass<T>, consumer: Consumer<in T>): Disposable

  fun <T : Event> publish(event: T)
}
