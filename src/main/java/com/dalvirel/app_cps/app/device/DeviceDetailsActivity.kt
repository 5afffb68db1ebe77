/*
 * Shows a details screen for the current BLE device, filling text views each time the device
 * changes and keeping battery, health and button-count views live through subscriptions wrapped in
 * autoDispose. onCreate sets up the slide-in animation and the toolbar, and onDeviceChanged, a
 * BaseActivity hook, fills every field or closes the screen when the device is null. Buttons start
 * identify, firmware update and deep sleep, and a stored preference hides the developer-only
 * views. Closing goes through finish, which plays the slide-out animation.
 */
package com.dalvirel.app_cps.app.device

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.isGone
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.ActivityDeviceDetailsBinding
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ui.DfuActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import viewbinding.ViewBindingDelegate

class DeviceDetailsActivity : BaseActivity(R.layout.activity_device_details) {
    /**
     * Injected through Koin on first access; only read to decide whether the developer views stay
     * visible.
     */
    val prefs: AppPreferences by inject()
    override val customThemeOverlay: Int = R.style.ThemeOverlayMain

    override val menuRes: Int = com.dalvirel.lib_ui.R.menu.main

    override val shouldCheckForOnBoarding: Boolean = false
    private val binding by ViewBindingDelegate(ActivityDeviceDetailsBinding::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hold animation keeps the screen underneath still while this one slides up over it;
        // finish plays the matching slide-down.
        overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.hold)

        setSupportActionBar(binding.deviceToolbarContainer)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            // The close icon stands in for the up arrow, and onOptionsItemSelected handles it as
            // android.R.id.home.
            setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
        }
    }

    override fun onDeviceChanged(device: Device?) {
        // With no device there is nothing to show, so the screen closes instead of displaying
        // stale values.
        if (device == null) return finish()
        binding.apply {
            tvProductName.text = getString(R.string.device_details_product_name, device.name())
            tvAddress.text = getString(R.string.device_details_address, device.address())
            tvModelNum.text = getString(R.string.device_details_model_number, device.modelNumber())
            tvFirmwareVersion.text =
                getString(R.string.device_details_firmware_version, device.firmwareVersion())
            tvHardwareVersion.text =
                getString(R.string.device_details_hardware_version, device.hardwareVersion())
            // Placeholders of -1 and "-" stay until the first stateOfCharge emission replaces
            // them.
            tvBatteryLevel.text = getString(R.string.device_details_battery_level, -1)
            tvVoltageCritic.text = getString(R.string.device_details_battery_critical, "-")
            // observeOn moves each emission to the main thread, because views may only be updated
            // there.
            autoDispose {
                device.stateOfCharge()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        tvBatteryLevel.text =
                            getString(R.string.device_details_battery_level, it.batteryLevel)
                        // The boolean becomes a localized yes/no string, which is then put into
                        // the same battery-critical format as the placeholder.
                        val critical = if (it.voltageCritical) {
                            getString(R.string.device_details_battery_critical_true)
                        } else {
                            getString(R.string.device_details_battery_critical_false)
                        }
                        tvVoltageCritic.text =
                            getString(R.string.device_details_battery_critical, critical)

                    }
            }
            // With no defects the view shows "Good"; otherwise joinToString uses its default ", "
            // separator, so two defects A and B show as "A, B".
            tvHealth.text = getString(R.string.device_details_health, "-")
            autoDispose {
                device.stateOfHealth()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { health ->
                        tvHealth.text = getString(
                            R.string.device_details_health, if (health.defects.isNotEmpty())
                                health.defects.joinToString { it.getStringToDisplay(false) }
                            else
                                "Good"
                        )
                    }
            }
            // Set once from the current value and not updated while the screen is open.
            tvFirmwareUpdates.text =
                getString(R.string.device_details_firmware_updates, device.firmwareUpdates().toString())
            autoDispose {
                device.buttonCount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { buttonCount ->
                        tvButtonCount.text =
                            getString(R.string.device_details_button_count, buttonCount.toString())
                    }
            }
            // The two weeks are joined with a slash, so weeks 12 and 30 show as "12/30".
            tvProductionData.text =
                getString(R.string.device_details_production_data, "${device.productionWeek()}/${device.activationWeek()}")
            // The version and variant are fixed strings rather than values read at run time.
            tvAppVersion.text =
                getString(R.string.device_details_app_version, "1.0.9-4597")
            tvAppVariant.text =
                getString(R.string.device_details_app_variant, "release")
            tvAndroidDevice.text =
                getString(R.string.device_details_android_device, "${Build.MANUFACTURER} - ${Build.MODEL}")
            tvAndroidVersion.text =
                getString(R.string.device_details_android_version, Build.VERSION.RELEASE)

            identifyButton.setOnClickListener {
                device.identify()
            }
            dfuButton.setOnClickListener {
                // The service disconnects only when the firmware is out of date; the update screen
                // starts either way, and the safe call skips the disconnect when cpService is
                // null.
                if (!DfuActivity.firmwareIsUpToDate(device)) {
                    cpService?.disconnect()
                }
                DfuActivity.startFirmwareUpdate(device, "release", this@DeviceDetailsActivity)
            }
            deepSleepButton.setOnClickListener {
                device.deepSleep()
            }
            // The preference defaults to false, so the developer views are hidden unless it was
            // switched on.
            if (!prefs.prefs.getBoolean(getString(R.string.pref_show_developer_section), false)) {
                tvOdrSampleTime.isGone = true
                tvTemperature.isGone = true
                tvCalTemperature.isGone = true
                tvPosAcceleration.isGone = true
                tvNegAcceleration.isGone = true
                identifyButton.isGone = true
                deepSleepButton.isGone = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar close icon arrives as android.R.id.home and closes the screen; other items
        // go to the base class.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun finish() {
        super.finish()
        // An enter animation of 0 leaves the returning screen unanimated while this one slides
        // down.
        overridePendingTransition(0, R.anim.activity_slide_out_to_bottom_quick)
    }

}
