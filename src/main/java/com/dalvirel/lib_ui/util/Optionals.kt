/*
 * Wraps a nullable value: null becomes None, and anything else becomes Some.
 */
@file:JvmName("OptionalKt")

package com.dalvirel.lib_ui.util

fun <T: Any> T?.toOptional(): Optional<T> = when(this) {
    null -> Optional.None
    else -> Optional.Some(this)
}
