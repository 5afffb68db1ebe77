package com.dalvirel.lib_ble.internal

import android.util.Log

class LinkQualityHelper {
    /**
     * Starting at -1 makes the first expected index 0 after creation or reset.
     */
    private var lastPacketIndex: Byte = -1

    // Checks the index of a package and returns the indices of the packages lost since the last one
    fun getLostPacketIndices(data: ByteArray): ByteArray {
        // Empty data leaves lastPacketIndex unchanged.
        if (data.size < 1) {
            Log.w(TAG, "Data package was not long enough. Only ${data.size} length")
            // Return empty list of lost packages
            return ByteArray(0)
        }
        val currentPacketIndex = data.first()
        // Indices stay in signed byte form on both sides, so 0xFF wraps to 0x00 consistently with
        // currentPacketIndex.
        var expectedNextPacketIndex = lastPacketIndex.inc().toInt()
        val lostPacketIndices = ArrayList<Byte>()
        // Packages were lost if the current index is not the expected one
        if (currentPacketIndex.toInt() != expectedNextPacketIndex) {
            Log.v(TAG, "BLE packet lost. Last index was ${lastPacketIndex.toInt() and 0xFF}. Current index is ${currentPacketIndex.toInt() and 0xFF}.")
            // Collect every index between the expected and the current one
            while (expectedNextPacketIndex != currentPacketIndex.toInt()) {
                // Remember the lost package index
                lostPacketIndices.add(expectedNextPacketIndex.toByte())
                // Example: last 0xFE and current 0x01 report 0xFF and 0x00 as lost. A repeated
                // index walks the full circle and reports 255 losses.
                expectedNextPacketIndex = (expectedNextPacketIndex.inc() % 256).toByte().toInt()
            }
            Log.w(TAG, "Lost ${lostPacketIndices.size} packets")
        }
        // Always set the current index as last index
        lastPacketIndex = currentPacketIndex
        return ByteArray(lostPacketIndices.size).apply {
            lostPacketIndices.forEachIndexed { index, byte -> set(index, byte) }
        }
    }

    /**
     * Resets last packet index meaning it resets all packet losses.
     */
    fun reset() {
        lastPacketIndex = -1
    }

    companion object {
        private const val TAG = "LinkQualityHelper"
    }
}
