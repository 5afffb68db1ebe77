/*
 * Quality levels, each carrying an integer index, with UNKNOWN at -1.
 */
package com.dalvirel.lib_ble.internal

enum class Quality(val index: Int) {
    BAD(0),
    GOOD(1),
    UNKNOWN(-1)
}
