/*
 * Small extension helpers on Float and on any value.
 */
package com.dalvirel.lib_ui.extensions

/**
 * Uses the default locale, so the decimal separator may be a comma.
 */
fun Float.format(digits: Int) = "%.${digits}f".format(this)

val Any.className: String
    get() = javaClass.simpleName

val Any.identity: Int
    get() = System.identityHashCode(this)

val <T> T.exhaustive: T
    get() = this
