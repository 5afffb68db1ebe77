/*
 * Declares three session types as enum constants; their ordinals follow declaration order, so
 * reordering them changes the ordinals.
 */
package com.dalvirel.lib_ble.config

enum class CpSessionType {

    CompressionOnly,
    ThirtyTwo,
    FifteenTwo,
}
