/*
 * Creates DeviceListItemViewHolder instances by inflating the device discovery row layout, handing
 * each one the showDebugInfos flag fixed when the factory is built.
 */
package com.dalvirel.app_cps.app.discovery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.adapter.ViewHolderFactory

class DeviceListItemViewHolderFactory(val showDebugInfos: Boolean) :
    ViewHolderFactory<DeviceListItem>() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder<DeviceListItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so parent only supplies layout params here. viewType is ignored
        // because every row uses the same layout.
        return DeviceListItemViewHolder(
            layoutInflater.inflate(R.layout.itemview_devicediscovery, parent, false),
            showDebugInfos
        )
    }
}
