/*
 * Fills one row of the device discovery list from a DeviceListItem. It builds an HTML caption from
 * the name, address and RSSI, and shows a problem icon only for unhealthy devices. Battery and
 * signal icons are chosen from the state of charge and RSSI, with the battery level also shown as
 * a percentage text.
 */
package com.dalvirel.app_cps.app.discovery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.extensions.toBatteryDrawableResId
import com.dalvirel.app_cps.app.extensions.toSignalStrengthDrawableResId
import com.dalvirel.lib_ui.adapter.MyViewHolder
import com.dalvirel.lib_ui.extensions.asHtml

class DeviceListItemViewHolder(view: View, val showDebugInfos: Boolean) :
    MyViewHolder<DeviceListItem>(view) {

    override fun bind(item: DeviceListItem) {
        val device = item.device
        // A device with an empty name is shown as "Unknown" rather than an empty bold line.
        val name = if (device.name.isNotEmpty()) device.name else "Unknown"
        // Debug and normal captions are currently identical
        val caption = if (showDebugInfos) {
            "<big><b>$name</b></big><br>" +
                    "<b>Adresse:</b> ${device.address}<br>" +
                    "Signalstärke: ${device.rssi}"
        } else {
            "<big><b>$name</b></big><br>" +
                    "<b>Adresse:</b> ${device.address}<br>" +
                    "Signalstärke: ${device.rssi}"
        }

        // Views are looked up with findViewById on every bind, not cached in the holder.
        itemView.findViewById<TextView>(R.id.itemview_devicediscovery_text).text = caption.asHtml()
        // Visible exactly when isHealthy is false, hidden otherwise.
        itemView.findViewById<ImageView>(R.id.itemview_devicediscovery_icon_problem).isVisible =
            !device.isHealthy

        // The raw state of charge goes through toDisplaySoc before being mapped to a battery
        // drawable resource.
        itemView.findViewById<ImageView>(R.id.itemview_devicediscovery_icon_battery).setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                device.stateOfCharge.toDisplaySoc().toBatteryDrawableResId()
            )
        )

        itemView.findViewById<ImageView>(R.id.itemview_devicediscovery_icon_signal).setImageDrawable(
            ContextCompat.getDrawable(itemView.context, device.rssi.toSignalStrengthDrawableResId())
        )
        // Uses the same toDisplaySoc conversion as the icon, so the number and the icon come from
        // one value.
        itemView.findViewById<TextView>(R.id.itemview_devicediscovery_text_battery).text =
            "${device.stateOfCharge.toDisplaySoc().batteryLevel} %"
    }
}
