/*
 * Six escalation kinds that callers can match exhaustively in when expressions.
 */
package com.dalvirel.lib_ble

enum class CpEscalation {
    NoFlow,
    TooDeep,
    TooLight,
    NoRecoil,
    TooFast,
    TooSlow
}
