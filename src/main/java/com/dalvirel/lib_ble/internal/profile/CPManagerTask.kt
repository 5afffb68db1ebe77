/*
 * Runnable that passes a CPManager and a shared IntRef to one of CPManager's two static task
 * runners.
 */
package com.dalvirel.lib_ble.internal.profile

import kotlin.jvm.internal.Ref

class CPManagerTask(
    private val manager: CPManager,
    private val argument: Ref.IntRef,
    private val aimServerId: Int): Runnable {

    override fun run() {
        // Only 0 selects the primary task; every other id goes to the secondary one.
        when(aimServerId) {
            0 ->
                CPManager.runPrimaryTask(manager, argument)
                else ->
                    CPManager.runSecondaryTask(manager, argument)
        }
    }
}
