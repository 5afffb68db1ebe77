/*
 * Runs a firmware update for one device from a dedicated screen. The companion checks the device
 * and launches the activity with the device details as extras. onCreate then checks whether an
 * update is needed and whether the hardware has bundled firmware. If both pass, it starts and
 * binds DfuRunningService, and onServiceConnected passes this activity to startUpdate. The
 * listener callbacks mirror each update stage into the progress text and bar, logging each one to
 * Logcat and, outside unit tests, to Crashlytics. Abort, completion and error close the screen two
 * seconds later, and the back button does nothing throughout.
 */
package com.dalvirel.lib_ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.databinding.ActivityDfuBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import viewbinding.ViewBindingDelegate

class DfuActivity : AppCompatActivity(), ServiceConnection,
    DfuRunningService.OnFirmwareUpdateListener {
    /**
     * The binding is created through the delegate from the ActivityDfuBinding class and is used by
     * every callback that updates the progress views.
     */
    private val binding: ActivityDfuBinding by ViewBindingDelegate(ActivityDfuBinding::class.java)

    companion object {
        // Intent extra keys written by startFirmwareUpdate and read back in onCreate. The service
        // intent uses the same literal strings for its own extras.
        const val EXTRAS_NAME = "name"
        const val EXTRAS_ADDRESS = "address"
        const val EXTRAS_VARIANT = "variant"
        const val EXTRAS_HW_VERSION = "hw_version"
        const val EXTRAS_FW_VERSION = "fw_version"
        const val EXTRAS_MODEL_NUMBER = "model_number"

        // Reads the device's firmware version and model number and passes them to the string
        // overload below.
        fun firmwareIsUpToDate(device: Device): Boolean {
            return firmwareIsUpToDate(device.firmwareVersion(), device.modelNumber())
        }

        fun firmwareIsUpToDate(firmwareVersion: String, modelNumber: String): Boolean {
            // Only the model number's prefix selects which version to compare against, and the
            // comparison is exact string equality. For example, model "CPS…" with firmware "4400"
            // gives true, while "4399" gives false.
            return if (modelNumber.startsWith("CPT")) {
                firmwareVersion == DfuHelper.CPT_INCLUDED_FW_VERSION
            } else if (modelNumber.startsWith("CPS")) {
                firmwareVersion == DfuHelper.CPS_INCLUDED_FW_VERSION
            } else {
                val message = "Not sure if CPS or CPT. Cannot perform firmware update."
                Log.w("DFU", message)
                if (!LibHelper.Companion.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/DFU: $message")
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                }
                // Any other prefix counts as up to date. This includes a missing model number read
                // as "null" in onCreate, so the screen shows the up-to-date text and closes
                // without updating.
                true // assume firmware is up to date in this edge case
            }
        }

        fun startFirmwareUpdate(
            device: Device,
            environment: String,
            activity: Activity,
            requestCode: Int? = null
        ) {
            // Any environment other than these two throws before any device checks run.
            if (!arrayOf("release", "dummy").contains(environment)) {
                throw IllegalArgumentException("'variant' needs to be 'release' or 'dummy'")
            }
            // An empty firmware version only logs the problem and returns. No activity is launched
            // and no exception is thrown.
            if (device.firmwareVersion().isEmpty()) {
                val message = "Firmware-Version is empty. Not starting update."
                Log.w("DFU", message)

                if (!LibHelper.Companion.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/DFU: $message")
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                }

                return
            }
            // No up-to-date or hardware check happens here; onCreate runs both after launch.
            val intent = Intent(activity, DfuActivity::class.java)
            intent.putExtra(EXTRAS_NAME, device.name())
            intent.putExtra(EXTRAS_ADDRESS, device.address())
            intent.putExtra(EXTRAS_VARIANT, environment)
            intent.putExtra(EXTRAS_FW_VERSION, device.firmwareVersion())
            intent.putExtra(EXTRAS_HW_VERSION, device.hardwareVersion())
            intent.putExtra(EXTRAS_MODEL_NUMBER, device.modelNumber())
            // With a requestCode, the activity learns of the finish through onActivityResult.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

    }

    /**
     * Spins the progress bar around its own centre, one full turn every 1000 ms at constant speed,
     * and repeats indefinitely.
     */
    private fun animateProgressCircle() {
        val animation = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 1000
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        binding.progressBar.startAnimation(animation)
    }

    private fun finishWithDelay() {
        // Posts finish on the current thread's looper 2000 ms later, so the final status text
        // stays visible for two seconds.
        Handler(Looper.myLooper()!!).postDelayed({ finish() }, 2000)
    }

    private fun isHardwareVersionSupported(hardwareVersion: String): Boolean {
        // A hardware version counts as supported only when DfuHelper maps it to a bundled firmware
        // resource.
        return DfuHelper.getFwZipFileResId(hardwareVersion) != null
    }

    /**
     * Back presses are ignored, so the screen closes only through its own finish calls.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // disable back button
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        title = getString(R.string.dfu_title)
        actionBar?.hide()


        animateProgressCircle()
        // The extras must be present, or the !! throws. A missing key comes back as null, and
        // toString turns it into the string "null".
        val firmwareVersion = intent.extras!!.get(EXTRAS_FW_VERSION).toString()
        val modelNumber = intent.extras!!.get(EXTRAS_MODEL_NUMBER).toString()
        // The up-to-date check runs before the hardware check. A current device therefore never
        // reaches the hardware check and never starts the service.
        if (firmwareIsUpToDate(firmwareVersion, modelNumber)) {
            val message = "Firmware is up to date. Not starting update."
            Log.i("DFU", message)
            if (!LibHelper.Companion.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/DFU: $message")
            }
            binding.progressText.text = getString(R.string.dfu_up_to_date)
            finishWithDelay()
            return
        }

        val address = intent.extras!!.get(EXTRAS_ADDRESS).toString()
        val name = intent.extras!!.get(EXTRAS_NAME).toString()
        val variant = intent.extras!!.get(EXTRAS_VARIANT).toString()
        val hwVersion = intent.extras!!.get(EXTRAS_HW_VERSION).toString()

        // Unsupported hardware shows a long toast and closes immediately, without the two-second
        // delay.
        if (!isHardwareVersionSupported(hwVersion)) {
            val message = "No matching firmware found for $hwVersion / $variant"
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            Log.w("DFU", message)
            if (!LibHelper.Companion.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/DFU: $message")
                FirebaseCrashlytics.getInstance().recordException(Exception(message))
            }
            finish()
            return
        }

        val service = Intent(this, DfuRunningService::class.java)
        service.putExtra("address", address)
        service.putExtra("name", name)
        service.putExtra("variant", variant)
        service.putExtra("hw_version", hwVersion)
        // The service is started in the foreground and then bound. The update itself begins only
        // once the binding arrives in onServiceConnected.
        startForegroundService(service)
        bindService(service, this, BIND_IMPORTANT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The early returns in onCreate (up to date, unsupported hardware) never call bindService,
        // so this unbind fails on those paths.
        try {
            unbindService(this)
        } catch (e: RuntimeException) {
            // Thrown if the service is not bound.
        }
    }

    /**
     * Each listener callback logs to Logcat and, outside unit tests, to the crash log, then shows its
     * state in progressText.
     */
    override fun onDeviceConnected(deviceAddress: String) {
        Log.d("DFU", "Connected")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: Connected")
        }
        binding.progressText.text = getString(R.string.dfu_state_connected)
    }

    override fun onDeviceConnecting(deviceAddress: String) {
        Log.d("DFU", "Connecting")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: Connecting")
        }
        binding.progressText.text = getString(R.string.dfu_state_connecting)
    }

    override fun onDfuAborted(deviceAddress: String) {
        Log.d("DFU", "Aborted")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: Aborted")
        }
        binding.progressText.text = getString(R.string.dfu_state_aborted)
        // Abort is a final state, so the screen closes after the usual delay.
        finishWithDelay()
    }

    override fun onDfuCompleted(deviceAddress: String) {
        Log.d("DFU", "Completed")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: Completed")
        }
        binding.progressText.text = getString(R.string.dfu_state_done)
        // Completion is a final state and closes the screen after the usual delay.
        finishWithDelay()

    }

    override fun onDfuProcessStarted(deviceAddress: String) {
        Log.d("DFU", "ProcessStarted")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: ProcessStarted")
        }
        // Unlike the final states, this and the other intermediate stages only update the text and
        // leave the screen open.
        binding.progressText.text = getString(R.string.dfu_state_started)

    }

    override fun onDfuProcessStarting(deviceAddress: String) {
        Log.d("DFU", "ProcessStarting")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: ProcessStarting")
        }
        binding.progressText.text = getString(R.string.dfu_state_starting)

    }

    override fun onEnablingDfuMode(deviceAddress: String) {
        Log.d("DFU", "EnablingDfuMode")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: EnablingDfuMode")
        }
        binding.progressText.text = getString(R.string.dfu_state_enabling_dfu_mode)

    }

    /**
     * The error is recorded twice: once briefly as a log line, and once with its code and type as
     * a warning.
     */
    override fun onError(deviceAddress: String, errorCode: Int, errorType: Int, message: String?) {
        val errorMessage = "Error: $message"
        Log.d("DFU", errorMessage)

        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: " + errorMessage)
        }
        binding.progressText.text = getString(R.string.dfu_state_error)

        val logString = "onError: error: $errorCode, errorType: $errorType, message: $message"
        Log.w("DFU", logString)
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("W/DFU: $logString")
            // Only the warning entry is recorded as an exception, with the code, type and message
            // combined into one string.
            FirebaseCrashlytics.getInstance().recordException(Exception(logString))
        }
        // Any error ends the session, and the screen closes after the usual delay.
        finishWithDelay()
    }

    override fun onFirmwareValidating(deviceAddress: String) {
        Log.d("DFU", "FirmwareValidating")
        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: FirmwareValidating")
        }
        binding.progressText.text = getString(R.string.dfu_state_validating)

    }

    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(
        deviceAddress: String,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
        val message = "Progress: $percent"
        Log.d("DFU", message)

        if (!LibHelper.Companion.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/DFU: " + message)
        }
        // The text and the bar both take the raw percent. For example, 42 shows "42 %" and sets
        // the bar to 42. Speed and part counts are ignored.
        binding.progressText.text = "$percent %"
        binding.progressBar.progress = percent

    }

    // SERVICE CONNECTION
    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
        // The binder must be a DfuRunningServiceBinder, or the cast throws. startUpdate receives
        // this activity, which implements the listener interface.
        val binder = service as DfuRunningService.DfuRunningServiceBinder
        binder.service.startUpdate(this)
    }

    /**
     * Nothing happens when the service disconnects, and the screen stays open until a final
     * callback or onDestroy.
     */
    override fun onServiceDisconnected(name: ComponentName) {
    }
}
