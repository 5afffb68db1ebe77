/*
 * Gives typed access to the activity_device_details layout. The root is a LinearLayout holding
 * three buttons, a toolbar and twenty-two text views. Both inflate overloads end in bind. bind
 * looks up all twenty-six children one after another, in alphabetical order of their ids, and
 * throws a NullPointerException naming the first id that is absent. Only when every lookup
 * succeeds does it pass the views to the private constructor, in the same order as its parameters.
 * The binding only finds views; it sets no text and no listeners.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * Every field except rootView is a public JVM field with no getter, so Java callers read it
 * directly. None of them can be null once an instance exists.
 */
class ActivityDeviceDetailsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val deepSleepButton: Button,
    @JvmField val deviceToolbarContainer: MaterialToolbar,
    @JvmField val dfuButton: Button,
    @JvmField val identifyButton: Button,
    @JvmField val tvAddress: TextView,
    @JvmField val tvAndroidDevice: TextView,
    @JvmField val tvAndroidVersion: TextView,
    @JvmField val tvAppVariant: TextView,
    @JvmField val tvAppVersion: TextView,
    @JvmField val tvBatteryLevel: TextView,
    @JvmField val tvButtonCount: TextView,
    @JvmField val tvCalTemperature: TextView,
    @JvmField val tvFirmwareUpdates: TextView,
    @JvmField val tvFirmwareVersion: TextView,
    @JvmField val tvHardwareVersion: TextView,
    @JvmField val tvHealth: TextView,
    @JvmField val tvManufacturer: TextView,
    @JvmField val tvModelNum: TextView,
    @JvmField val tvNegAcceleration: TextView,
    @JvmField val tvOdrSampleTime: TextView,
    @JvmField val tvPosAcceleration: TextView,
    @JvmField val tvProductName: TextView,
    @JvmField val tvProductionData: TextView,
    @JvmField val tvSerialNum: TextView,
    @JvmField val tvTemperature: TextView,
    @JvmField val tvVoltageCritic: TextView
) : ViewBinding {

    /**
     * Returns the LinearLayout that bind cast the passed view to.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDeviceDetailsBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDeviceDetailsBinding {
            // false is passed here whatever the caller asked for; parent only shapes the root's
            // layout parameters.
            val root = inflater.inflate(R.layout.activity_device_details, parent, false)
            // Attaching by hand keeps the return value of inflate as the layout root itself, so
            // bind receives the root and not the parent.
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true and parent is null.
                parent!!.addView(root)
            }
            // Any missing id makes this call throw, so a caller gets either a fully bound object
            // or an exception.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityDeviceDetailsBinding {
            // Lookups stop at the first missing id. For example, if both tv_health and
            // tv_serial_num are absent, the message names tv_health, because it is checked twenty
            // items earlier in the list.
            val deepSleepButton = ViewBindings.findChildViewById<Button>(view, R.id.deep_sleep_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.deep_sleep_button)}")
            // The toolbar is typed as MaterialToolbar, so the view with this id in the layout must
            // be that class or a subclass.
            val deviceToolbarContainer = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.device_toolbar_container)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.device_toolbar_container)}")
            // The three buttons are only located here; nothing in this file reacts to clicks on
            // them.
            val dfuButton = ViewBindings.findChildViewById<Button>(view, R.id.dfu_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.dfu_button)}")
            val identifyButton = ViewBindings.findChildViewById<Button>(view, R.id.identify_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.identify_button)}")
            // From here to the end of bind, every lookup is a TextView, twenty-two in all, each
            // required.
            val tvAddress = ViewBindings.findChildViewById<TextView>(view, R.id.tv_address)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_address)}")
            val tvAndroidDevice = ViewBindings.findChildViewById<TextView>(view, R.id.tv_android_device)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_android_device)}")
            val tvAndroidVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tv_android_version)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_android_version)}")
            val tvAppVariant = ViewBindings.findChildViewById<TextView>(view, R.id.tv_app_variant)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_app_variant)}")
            val tvAppVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tv_app_version)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_app_version)}")
            val tvBatteryLevel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_battery_level)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_battery_level)}")
            val tvButtonCount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_button_count)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_button_count)}")
            val tvCalTemperature = ViewBindings.findChildViewById<TextView>(view, R.id.tv_cal_temperature)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_cal_temperature)}")
            val tvFirmwareUpdates = ViewBindings.findChildViewById<TextView>(view, R.id.tv_firmware_updates)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_firmware_updates)}")
            val tvFirmwareVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tv_firmware_version)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_firmware_version)}")
            val tvHardwareVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tv_hardware_version)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_hardware_version)}")
            // Required like the rest. A layout variant that leaves out any single text view makes
            // bind throw for the whole screen.
            val tvHealth = ViewBindings.findChildViewById<TextView>(view, R.id.tv_health)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_health)}")
            val tvManufacturer = ViewBindings.findChildViewById<TextView>(view, R.id.tv_manufacturer)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_manufacturer)}")
            val tvModelNum = ViewBindings.findChildViewById<TextView>(view, R.id.tv_model_num)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_model_num)}")
            // The negative and positive acceleration views are separate ids, and both must be
            // present for binding to succeed.
            val tvNegAcceleration = ViewBindings.findChildViewById<TextView>(view, R.id.tv_neg_acceleration)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_neg_acceleration)}")
            val tvOdrSampleTime = ViewBindings.findChildViewById<TextView>(view, R.id.tv_odr_sample_time)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_odr_sample_time)}")
            val tvPosAcceleration = ViewBindings.findChildViewById<TextView>(view, R.id.tv_pos_acceleration)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_pos_acceleration)}")
            val tvProductName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_product_name)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_product_name)}")
            val tvProductionData = ViewBindings.findChildViewById<TextView>(view, R.id.tv_production_data)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_production_data)}")
            val tvSerialNum = ViewBindings.findChildViewById<TextView>(view, R.id.tv_serial_num)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_serial_num)}")
            val tvTemperature = ViewBindings.findChildViewById<TextView>(view, R.id.tv_temperature)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_temperature)}")
            // The last lookup. Reaching the constructor call means all twenty-six children were
            // found.
            val tvVoltageCritic = ViewBindings.findChildViewById<TextView>(view, R.id.tv_voltage_critic)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_voltage_critic)}")

            // The TextView arguments all share one type, so swapping two would still compile but
            // silently put one view in the other's field. The order must follow the constructor's
            // parameter list exactly. The cast throws ClassCastException if the layout root is not
            // a LinearLayout.
            return ActivityDeviceDetailsBinding(
                view as LinearLayout,
                deepSleepButton,
                deviceToolbarContainer,
                dfuButton,
                identifyButton,
                tvAddress,
                tvAndroidDevice,
                tvAndroidVersion,
                tvAppVariant,
                tvAppVersion,
                tvBatteryLevel,
                tvButtonCount,
                tvCalTemperature,
                tvFirmwareUpdates,
                tvFirmwareVersion,
                tvHardwareVersion,
                tvHealth,
                tvManufacturer,
                tvModelNum,
                tvNegAcceleration,
                tvOdrSampleTime,
                tvPosAcceleration,
                tvProductName,
                tvProductionData,
                tvSerialNum,
                tvTemperature,
                tvVoltageCritic
            )
        }
    }
}
