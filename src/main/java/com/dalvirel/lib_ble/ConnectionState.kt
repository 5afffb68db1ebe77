/*
 * Lists the connection lifecycle phases, from disconnected through ready to disconnecting.
 */
package com.dalvirel.lib_ble

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    READY,
    DISCONNECTING
}
