/*
 * Null-free optional value, either None or Some wrapping a non-null item; both accessors give null
 * for None.
 */
package com.dalvirel.lib_ui.util

sealed class Optional<out T: Any> {

    object None : Optional<Nothing>()

    class Some<T: Any>(val wrapped: T) : Optional<T>()

    fun unwrap(): T? = toNullable()

    fun toNullable(): T? = when(this) {
        is None -> null
        is Some -> wrapped
    }
}
