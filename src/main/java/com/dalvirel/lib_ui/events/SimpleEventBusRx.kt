/*
 * Implements EventBus over a single serialized RxRelay that carries every event. Each listener
 * filters that stream by class, so one `publish` reaches all listeners of the event's type and its
 * supertypes. The relay type is chosen once, at construction. The callback variants return
 * Disposables that the caller must dispose to stop listening.
 */
package com.dalvirel.lib_ui.events

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import kotlin.reflect.KClass

class SimpleEventBusRx(
  dispatchLatestEventOnSubscribe: Boolean = false,
  val mainThreadScheduler: Scheduler,
) : EventBus {
  private val defaultBus: Relay<Any> =
      run {
        // With a BehaviorRelay, a new subscriber gets the last event of any type, and the class
        // filter then drops it on mismatch. So if A was published last, a new listener for B
        // receives nothing. Serializing keeps `accept` calls from several threads in order.
        val relay: Relay<Any> = if (dispatchLatestEventOnSubscribe) BehaviorRelay.create<Any>() else PublishRelay.create<Any>()
        relay.toSerialized()
    }

  public override fun <T : Event> listenTo(clazz: KClass<T>, consumer: Consumer<in T>): Disposable =
      listenTo(clazz).subscribe(consumer, Functions.ON_ERROR_MISSING)

  /**
   * `ofType` passes subclasses too, so listening to Event receives every published event.
   */
  public override fun <T : Event> listenTo(clazz: KClass<T>): Observable<T> = defaultBus.ofType(clazz.java)

  public override fun <T : Event> listenToMainThread(clazz: KClass<T>, consumer: Consumer<in T>):
      Disposable = listenTo(clazz).observeOn(mainThreadScheduler).subscribe(consumer,
      Functions.ON_ERROR_MISSING)

  public override fun <T : Event> listenToOnce(clazz: KClass<T>, consumer: Consumer<in T>):
      Disposable = listenTo(clazz).firstElement().subscribe(consumer, Functions.ON_ERROR_MISSING)

  override fun <T : Event> publish(event: T) {
    defaultBus.accept(event)
  }
}
