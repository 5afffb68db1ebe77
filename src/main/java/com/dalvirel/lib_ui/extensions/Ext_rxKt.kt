package com.dalvirel.lib_ui.extensions

import c8.d0_2
import c8.z_2
import com.dalvirel.lib_ui.util.Optional
import b8.b_2
import s7.a_2
import s7.e_2
import s7.l_2
import s7.s_2
import java.util.concurrent.Callable

fun <T> l_2<T>.latest(): s_2<T> =
    m().h()

fun <T> e_2<T>.latest(): s_2<T> =
    z_2(0, d0_2(this), null)

fun completable(block : () -> Unit) : a_2 =
    b_2(2, Runnable(block))

/**
 * Built the same way as single; only the declared result type differs.
 */
fun <T> optional(block : () -> Optional<T>) : s_2<Optional<T>> =
    g8.e_2(Callable(block), 1)

fun <T> single(block : () -> T) : s_2<T> =
    g8.e_2(Callable(block), 1)
