/*
 * Wraps a discovered device as a list row, keyed by its address hash and labelled with its name.
 */
package com.dalvirel.app_cps.app.discovery

import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ui.adapter.SimplestListItem

data class DeviceListItem(val device: DiscoveredDevice) : SimplestListItem {
    override val itemId = device.address.hashCode().toLong()
    override val displayText = device.name
}
