/*
 * Drives a BLE peripheral through the Nordic Android BLE library. After service discovery it
 * caches the characteristics of a custom service and of the Device Information service. On each
 * connection it queues a fixed initialization sequence: two command writes, reads of battery,
 * health and the four device-information values, battery and health subscriptions, the slow-mode
 * write, and a wait for a health notification. Each incoming value passes through a typed data
 * callback, which adds Crashlytics context and forwards it to the CPManagerCallbacks set on the
 * manager. The cached characteristic fields are the shared state: isRequiredServiceSupported fills
 * them, onServicesInvalidated clears them, and most public commands null-check them to tell
 * whether a device is ready.
 */
package com.dalvirel.lib_ble.internal.profile

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import no.nordicsemi.android.ble.data.Data
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.BatteryCallbackData
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.BatteryDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.ButtonDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.HealthDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.LedDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.cpr.RealtimeDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.FirmwareRevisionDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.HardwareRevisionDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.ManufacturerNameDataCallback
import com.dalvirel.lib_ble.internal.profile.callbacks.dis.ModelNumberDataCallback
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.BleManager.BleManagerGattCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.UUID

/**
 * Every write, read and subscription here is only enqueued on BleManager's request queue, so
 * requests run one after another in call order, behind any initialization requests still pending.
 */
class CPManager
/**
 * Constructor
 * @param context Current application context
 */
    (context: Context) :
    BleManager(context) {

    // Characteristics of the custom service, set in isRequiredServiceSupported and reset to null
    // in onServicesInvalidated. commandCharacteristic being null is the "not connected" test used
    // by blinkLed, deepSleep, formatAndEraseFlash, formatFlash and resetErrors.
    private var commandCharacteristic: BluetoothGattCharacteristic? = null
    // Used only by subscribeRealtimeData and unsubscribeRealtimeData and never touched during
    // initialize, yet its absence still makes isRequiredServiceSupported return false.
    private var realtimeCharacteristic: BluetoothGattCharacteristic? = null
    // Read, subscribed and waited on during initialize. The wait uses !!, which relies on
    // isRequiredServiceSupported having already rejected any device without this characteristic.
    private var healthCharacteristic: BluetoothGattCharacteristic? = null
    // Read once during initialize and then subscribed, with batteryDataCallback handling both.
    private var batteryCharacteristic: BluetoothGattCharacteristic? = null
    // The Device Information characteristics are optional: they stay null when that service is
    // missing, and the initialization reads are queued with whatever value they hold.
    private var firmwareRevisionChracteristic: BluetoothGattCharacteristic? = null
    private var hardwareRevisionChracteristic: BluetoothGattCharacteristic? = null
    private var manufacturerNameChracteristic: BluetoothGattCharacteristic? = null
    private var modelNumberChracteristic: BluetoothGattCharacteristic? = null

    // True from the moment blinkLed starts a sequence until blink's last step clears it, so a
    // second blinkLed call during a sequence is ignored instead of interleaving two ON/OFF chains.
    private var blinkOnGoing = false

    // Hands BleManager a new inner GattCallback. Being inner, it reads and writes this manager's
    // characteristic fields, which only hold values once service discovery has run.
    override fun getGattCallback(): BleManagerGattCallback = GattCallback()

    // Sends library log messages to Logcat under the NORDIC tag and, outside unit tests, to the
    // Crashlytics log. Priorities other than INFO, WARN and ERROR, such as DEBUG and VERBOSE,
    // match no branch and are dropped.
    override fun log(priority: Int, message: String) {
        if (priority == android.util.Log.INFO) {
            // INFO lines for incoming notifications are skipped, so the stream of battery, health
            // and realtime notifications doesn't flood Logcat and the Crashlytics log.
            if (!message.startsWith("Notification received from")) {
                Log.i("NORDIC", message)
                // LibHelper.isUnitTest() gates every Crashlytics call in this class; when it
                // returns true, FirebaseCrashlytics.getInstance() is never called.
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("I/NORDIC: $message")
                }
            }
        } else if (priority == android.util.Log.WARN) {
            Log.w("NORDIC", message)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/NORDIC: $message")
            }
        } else if (priority == android.util.Log.ERROR) {
            Log.w("NORDIC", message)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/NORDIC: $message")
            }
        }
    }

    /**
     * BluetoothGatt callbacks object. BleManager's constructor asks for it, before this class's fields are set.
     */
    private inner class GattCallback : BleManagerGattCallback() {

        /**
         * Runs only after isRequiredServiceSupported has returned true, so the four custom-service
         * characteristics are non-null here. The library runs these requests strictly in the order
         * they are enqueued below before the connection counts as ready. No fail handler is
         * attached to any of them; before and done only add log lines.
         */
        override fun initialize() {
            Log.d("INIT", "Initialize device")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/INIT: Initialize device")
            }

            // First command write; the byte values are sent exactly as listed.
            val writeTempCmdRequest = writeCharacteristic(
                commandCharacteristic,
                byteArrayOf(
                    49, 49, 50, 51, 52, 53
                )
            )
            writeTempCmdRequest.before {
                Log.d("INIT", "Trying to write Zapp Brannigans Daughter")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to write Zapp Brannigans Daughter")
                }
            }
            writeTempCmdRequest.done {
                Log.d("INIT", "Done writing Zapp Brannigans Daughter")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done writing Zapp Brannigans Daughter")
                }
            }
            writeTempCmdRequest.enqueue()

            // activationWeekInHex is evaluated now, while initialize builds the request, not when
            // the queue later sends it.
            val writeActivationWeekRequest =
                writeCharacteristic(commandCharacteristic, activationWeekInHex())
            writeActivationWeekRequest.before {
                Log.d("INIT", "Trying to write activation week")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to write activation week")
                }
            }
            writeActivationWeekRequest.done {
                Log.d("INIT", "Done writing activation week")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done writing activation week")
                }
            }
            writeActivationWeekRequest.enqueue()

            //Request initial data
            val readBatteryRequest = readCharacteristic(batteryCharacteristic)
            // The same batteryDataCallback serves this one-off read and the later battery
            // notifications, so CPManagerCallbacks receives both through onBatteryDataUpdated.
            readBatteryRequest.with(batteryDataCallback)
            readBatteryRequest.before {
                Log.d("INIT", "Trying to read SOC")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read SOC")
                }
            }
            readBatteryRequest.done {
                Log.d("INIT", "Done reading SOC")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading SOC")
                }
            }
            readBatteryRequest.enqueue()

            // healthDataCallback likewise handles this read and the health notifications set up
            // further down.
            val readHealthRequest = readCharacteristic(healthCharacteristic)
            readHealthRequest.with(healthDataCallback)
            readHealthRequest.before {
                Log.d("INIT", "Trying to read SOH")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read SOH")
                }
            }
            readHealthRequest.done {
                Log.d("INIT", "Done reading SOH")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading SOH")
                }
            }
            readHealthRequest.enqueue()

            // If the Device Information service was missing, this and the next three
            // characteristics are null. Values that do arrive are stored as Crashlytics custom
            // keys by their callbacks before being forwarded.
            val readModelNumberRequest = readCharacteristic(modelNumberChracteristic)
            readModelNumberRequest.with(modelNumberDataCallback)
            readModelNumberRequest.before {
                Log.d("INIT", "Trying to read model number")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read model number")
                }
            }
            readModelNumberRequest.done {
                Log.d("INIT", "Done reading model number")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading model number")
                }
            }
            readModelNumberRequest.enqueue()

            val readFirmwareRevisionRequest = readCharacteristic(firmwareRevisionChracteristic)
            readFirmwareRevisionRequest.with(firmwareRevisionCallback)
            readFirmwareRevisionRequest.before {
                Log.d("INIT", "Trying to read firmware revision")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read firmware revision")
                }
            }
            readFirmwareRevisionRequest.done {
                Log.d("INIT", "Done reading firmware revision")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading firmware revision")
                }
            }
            readFirmwareRevisionRequest.enqueue()

            val readHardwareRevisionRequest = readCharacteristic(hardwareRevisionChracteristic)
            readHardwareRevisionRequest.with(hardwareRevisionCallback)
            readHardwareRevisionRequest.before {
                Log.d("INIT", "Trying to read hardware revision")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read hardware revision")
                }
            }
            readHardwareRevisionRequest.done {
                Log.d("INIT", "Done reading hardware revision")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading hardware revision")
                }
            }
            readHardwareRevisionRequest.enqueue()

            val readManufacturerNameRequest = readCharacteristic(manufacturerNameChracteristic)
            readManufacturerNameRequest.with(manufacturerNameDataCallback)
            readManufacturerNameRequest.before {
                Log.d("INIT", "Trying to read manufacturer name")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to read manufacturer name")
                }
            }
            readManufacturerNameRequest.done {
                Log.d("INIT", "Done reading manufacturer name")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done reading manufacturer name")
                }
            }
            readManufacturerNameRequest.enqueue()

            //Subscribe notifications
            val healthNotificationHandler = setNotificationCallback(healthCharacteristic)
            // The notification handler is registered before enableNotifications is enqueued, so a
            // notification sent right after the descriptor write already has a handler.
            healthNotificationHandler.with(healthDataCallback)
            val subscribeHealthRequest = enableNotifications(healthCharacteristic)
            subscribeHealthRequest.before {
                Log.d("INIT", "Trying to subscribe to SOH")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to subscribe to SOH")
                }
            }
            subscribeHealthRequest.done {
                Log.d("INIT", "Done subscribing to SOH")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done subscribing to SOH")
                }
            }
            subscribeHealthRequest.enqueue()

            val batteryNotificationHandler = setNotificationCallback(batteryCharacteristic)
            // Same order for battery: handler first, then the subscription request.
            batteryNotificationHandler.with(batteryDataCallback)
            val subscribeBatteryRequest = enableNotifications(batteryCharacteristic)
            subscribeBatteryRequest.before {
                Log.d("INIT", "Trying to subscribe to SOC")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Trying to subscribe to SOC")
                }
            }
            subscribeBatteryRequest.done {
                Log.d("INIT", "Done subscribing to SOC")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Done subscribing to SOC")
                }
            }
            subscribeBatteryRequest.enqueue()

            // stopFastMode's write joins the initialization sequence here, after both
            // subscriptions and before the wait. Its fail handler only logs the status.
            stopFastMode()

            //Wait for notification
            val waitNotificationRequest = waitForNotification(healthCharacteristic!!)
            // waitForNotification holds the initialization queue until the health characteristic
            // sends a notification, so setup only completes once the device has pushed health
            // data.
            waitNotificationRequest.before {
                Log.d("INIT", "Waiting for SOH notification")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Waiting for SOH notification")
                }
            }
            waitNotificationRequest.done {
                Log.d("INIT", "Received SOH notification")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/INIT: Received SOH notification")
                }
            }

            waitNotificationRequest.enqueue()

        }

        /**
         * The library calls this after service discovery and treats false as an unsupported
         * device. Only the four custom-service characteristics decide the result. A missing Device
         * Information service is logged and recorded as a non-fatal exception but still allows
         * true.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            var result = true
            val cprService: BluetoothGattService? = gatt.getService(CPR_SERVICE_UUID)
            // When the custom service is missing, its fields keep their previous value, which is
            // null on a new manager or after onServicesInvalidated, so the check below returns
            // false.
            if (cprService != null) {
                //Get characteristics
                realtimeCharacteristic = cprService.getCharacteristic(REALTIME_CHAR_UUID)
                batteryCharacteristic = cprService.getCharacteristic(BATTERY_CHAR_UUID)
                healthCharacteristic = cprService.getCharacteristic(HEALTH_CHAR_UUID)
                commandCharacteristic = cprService.getCharacteristic(COMMAND_CHAR_UUID)
            } else {
                Log.w("", "CPR Service not found")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/BLE: CPR Service not found")
                    FirebaseCrashlytics.getInstance().recordException(Exception("CPR Service not found"))
                }
            }

            val deviceInfoService: BluetoothGattService? = gatt.getService(DEVICE_INFO_SERVICE_UUID)
            if (deviceInfoService != null) {
                //Get characteristics
                modelNumberChracteristic = deviceInfoService.getCharacteristic(
                    MODEL_NUMBER_CHAR_UUID
                )
                firmwareRevisionChracteristic = deviceInfoService.getCharacteristic(
                    FIRMWARE_REVISION_CHAR_UUID
                )
                hardwareRevisionChracteristic = deviceInfoService.getCharacteristic(
                    HARDWARE_REVISION_CHAR_UUID
                )
                manufacturerNameChracteristic = deviceInfoService.getCharacteristic(
                    MANUFACTURER_NAME_CHAR_UUID
                )

            } else {
                Log.w("", "Device Information Service not found")
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/BLE: Device Information Service not found")
                    FirebaseCrashlytics.getInstance().recordException(Exception("Device Information Service not found"))
                }
            }

            //Check for attributes
            if (realtimeCharacteristic == null || batteryCharacteristic == null || healthCharacteristic == null || commandCharacteristic == null
            ) {
                // One missing characteristic is enough: a service with realtime, battery and
                // health but no command characteristic gives false.
                result = false
            }

            return result
        }

        /**
         * Called when the device disconnects or its services become invalid. Clearing every cached
         * characteristic makes the null checks in the command methods report "Not connected" until
         * discovery runs again.
         */
        override fun onServicesInvalidated() {
            Log.d("", "Device disconnected")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/BLE: Device disconnected")
            }
            realtimeCharacteristic = null
            batteryCharacteristic = null
            healthCharacteristic = null
            commandCharacteristic = null
            modelNumberChracteristic = null
            firmwareRevisionChracteristic = null
            hardwareRevisionChracteristic = null
            manufacturerNameChracteristic = null
        }
    }

    /**
     * Callback for realtime data notifications.
     */
    private val realtimeDataCallback = object : RealtimeDataCallback() {
        // Forwards each realtime payload unchanged. The cast throws ClassCastException if the
        // callbacks object set on this manager doesn't implement CPManagerCallbacks, and the same
        // holds for every forwarding callback below.
        override fun onRealtimeDataUpdated(device: BluetoothDevice, data: ByteArray) {
            (callbacks as CPManagerCallbacks).onRealtimeDataUpdated(device, data)
        }

        // Unlike the other data callbacks, invalid realtime data is recorded as a non-fatal
        // Crashlytics exception rather than ignored.
        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
            Log.w("", "Invalid data received")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Invalid data received")
                FirebaseCrashlytics.getInstance().recordException(Exception("Invalid data received"))
            }
        }
    }

    /**
     * Callback for battery data notifications.
     */
    private val batteryDataCallback = object : BatteryDataCallback() {
        // Receives BatteryCallbackData already built by BatteryDataCallback and passes it through
        // as is; invalid battery data is dropped silently below.
        override fun onBatteryDataUpdated(device: BluetoothDevice, callbackData: BatteryCallbackData) {
            (callbacks as CPManagerCallbacks).onBatteryDataUpdated(device, callbackData)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {

        }
    }

    /**
     * Callback for health data notifications.
     */
    private val healthDataCallback = object : HealthDataCallback() {
        // Before forwarding, stores the hex form of the raw payload as a Crashlytics custom key.
        // The key is the same on every call, so each update replaces the last one and a later
        // crash report carries the most recent health data.
        override fun onHealthDataUpdated(device: BluetoothDevice, data: ByteArray) {
            val healthDataHex = LibHelper.hex(data)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().setCustomKey("", healthDataHex)
            }
            (callbacks as CPManagerCallbacks).onHealthDataUpdated(device, data)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {

        }
    }

    /**
     * Callback for led state changes.
     */
    private val ledDataCallback = object : LedDataCallback() {
        // Only logs the new LED state; nothing reaches CPManagerCallbacks.
        override fun onLedDataUpdated(device: BluetoothDevice, isOn: Boolean) {
            val logMessage = "New LED state is: $isOn"
            Log.d("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }

        // Logs the payload of an LED write once it has been sent.
        override fun onDataSent(device: BluetoothDevice, data: Data) {
            val logMessage = "LED state send: $data"
            Log.d("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }
    }

    /**
     * Callback for button state changes.
     */
    private val buttonDataCallback = object : ButtonDataCallback() {
        // Forwards the pressed flag exactly as received.
        override fun onButtonDataUpdated(device: BluetoothDevice, pressed: Boolean) {
            (callbacks as CPManagerCallbacks).onButtonDataUpdated(device, pressed)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }
    }

    /**
     * Callback for model number changes.
     */
    private val modelNumberDataCallback = object : ModelNumberDataCallback() {
        // Each Device Information value arrives as a String and is kept as a Crashlytics custom
        // key, so crash reports show the device's model, maker, hardware and firmware.
        override fun onModelNumberDataUpdated(device: BluetoothDevice, data: String) {
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().setCustomKey("cpx_model_number", data)
            }
            (callbacks as CPManagerCallbacks).onModelNumberDataUpdated(device, data)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }
    }

    /**
     * Callback for manufacturer name changes.
     */
    private val manufacturerNameDataCallback = object : ManufacturerNameDataCallback() {
        // Stored under its own key before forwarding, as with the model number.
        override fun onManufacturerNameDataUpdated(device: BluetoothDevice, data: String) {
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().setCustomKey("cpx_manufacturer_name", data)
            }
            (callbacks as CPManagerCallbacks).onManufacturerNameDataUpdated(device, data)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }
    }

    /**
     * Callback for hardware revision changes.
     */
    private val hardwareRevisionCallback = object : HardwareRevisionDataCallback() {
        // Stored under its own key before forwarding, as with the model number.
        override fun onHardwareRevisionDataUpdated(device: BluetoothDevice, data: String) {
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().setCustomKey("cpx_hardware_revision", data)
            }
            (callbacks as CPManagerCallbacks).onHardwareRevisionDataUpdated(device, data)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }
    }

    /**
     * Callback for firmware revision changes.
     */
    private val firmwareRevisionCallback = object : FirmwareRevisionDataCallback() {
        // The key says version while the data is the firmware revision; anything reading that key
        // must use this exact name.
        override fun onFirmwareRevisionDataUpdated(device: BluetoothDevice, data: String) {
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().setCustomKey("cpx_firmware_version", data)
            }
            (callbacks as CPManagerCallbacks).onFirmwareRevisionDataUpdated(device, data)
        }

        override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
        }
    }

    // Writes a three-byte LED command where only the last byte varies: LedState.data, 0x1 for ON
    // and 0x0 for OFF. The request is enqueued with no handlers, so its result is not logged here.
    private fun switchLed(state: LedState) {
        writeCharacteristic(commandCharacteristic, byteArrayOf(0x43, 0x01, state.data)).enqueue()
    }

    // Runs one ON/OFF cycle and reschedules itself until times is used up: ON now, OFF 1 s later,
    // the next cycle 1 s after that. For blinkLed's blink(3): ON at 0 s, OFF at 1 s, ON at 2 s,
    // OFF at 3 s, ON at 4 s, OFF at 5 s, then blinkOnGoing goes false. A times of 1 or less gives
    // a single flash.
    private fun blink(times: Int) {
        var remainingTimes = times
        switchLed(LedState.ON)
        // Looper.myLooper()!! throws unless the calling thread has a Looper. The posted runnables
        // run on that same Looper, so the nested lookup inside them finds it too.
        Handler(Looper.myLooper()!!).postDelayed({
            switchLed(LedState.OFF)
            // remainingTimes is local to each call, so each recursive blink starts from its own
            // counter.
            remainingTimes--
            if (remainingTimes > 0) {
                Handler(Looper.myLooper()!!).postDelayed({
                    blink(remainingTimes)
                }, 1000)
            } else {
                blinkOnGoing = false
            }
        }, 1000)
    }

    // Counts weeks since 1 January 2020 by stepping a copy of now back one week at a time while it
    // is still after midnight of that date in the default time zone, so a partial week counts as a
    // whole one. Example: at noon on 10 January 2020, the first step lands on 3 January (count 1)
    // and the second on 27 December 2019 (count 2), giving 2. Any time at or before the start date
    // gives 0.
    internal fun activationWeekInHex(): ByteArray {
        //Determine current week
        val calendar: Calendar = GregorianCalendar()
        val calendarStart: Calendar = GregorianCalendar(2020, Calendar.JANUARY, 1)
        var activationWeek: Int = 0
        while (calendar.time.after(calendarStart.time)) {
            activationWeek++
            calendar.add(Calendar.WEEK_OF_YEAR, -1)
        }
        val logMessage = "Activation week is '$activationWeek'"
        Log.d("", logMessage)
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log(logMessage)
        }
        return byteArrayOf()
    }

    /**
     * Blinks the led three times.
     */
    fun blinkLed() {
        // Three outcomes: with no device ready it logs a warning; with a sequence running it logs
        // and ignores the call; otherwise it sets the flag before blink(3) starts, so a repeat
        // call takes the second branch.
        if (commandCharacteristic == null) {
            Log.w("", "Cannot turn on LED. Not connected")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Cannot turn on LED. Not connected")
            }
        } else if (blinkOnGoing) {
            Log.w("", "Blink sequence is already ongoing. Ignoring this request.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Blink sequence is already ongoing. Ignoring this request.")
            }
        } else {
            blinkOnGoing = true
            blink(3)
        }
    }

    // Sends 0x25 at once, then after 500 ms enqueues 0x21 followed by a disconnect. Both go on the
    // queue together, so the disconnect only runs after the second write. Must be called on a
    // thread with a Looper.
    fun deepSleep() {
        if (commandCharacteristic == null) {
            Log.w("", "Cannot trigger deep sleep flash. Not connected.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Cannot trigger deep sleep flash. Not connected.")
            }
        } else {
            writeCharacteristic(commandCharacteristic, byteArrayOf(0x25)).enqueue()
            Handler(Looper.myLooper()!!).postDelayed({
                writeCharacteristic(commandCharacteristic, byteArrayOf(0x21)).enqueue()
                disconnect().enqueue()
            }, 500)
        }
    }

    // Sends one byte on the command characteristic, enqueued with no handlers; without a ready
    // device it only logs a warning.
    fun formatAndEraseFlash() {

        if (commandCharacteristic == null) {
            Log.w("", "Cannot format and erase flash. Not connected.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Cannot format and erase flash. Not connected.")
            }
        } else {
            writeCharacteristic(commandCharacteristic, byteArrayOf(0x26)).enqueue()
        }
    }

    // Same pattern as formatAndEraseFlash with a different command byte.
    fun formatFlash() {
        if (commandCharacteristic == null) {
            Log.w("", "Cannot format flash. Not connected.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Cannot format flash. Not connected.")
            }
        } else {
            writeCharacteristic(commandCharacteristic, byteArrayOf(0x24)).enqueue()
        }
    }

    /**
     * Resets all error flags.
     */
    fun resetErrors() {
        // Same single-byte pattern; the null check logs and returns when no device is ready.
        if (commandCharacteristic == null) {
            Log.w("", "Cannot reset errors. Not connected.")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BLE: Cannot reset errors. Not connected.")
            }
        } else {
            writeCharacteristic(commandCharacteristic, byteArrayOf(0x23)).enqueue()
        }
    }

    /**
     * Starts fast mode.
     */
    fun startFastMode() {
        // This method and stopFastMode carry before, done and fail handlers. fail receives the
        // library's status code and only logs it.
        Log.d("", "Starting fast mode.")
        if (!LibHelper.isUnitTest()) {
            FirebaseCrashlytics.getInstance().log("D/BLE: Starting fast mode.")
        }
        val txRequest = writeCharacteristic(
            commandCharacteristic,
            byteArrayOf()
        )
        txRequest.before {
            Log.i("", "Trying to request fast mode")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Trying to request fast mode")
            }
        }
        txRequest.fail { _, status ->
            val logMessage = "Failed to request fast mode. Status $status"
            Log.w("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }
        txRequest.done {
            Log.i("", "Done requesting fast mode")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Done requesting fast mode")
            }
        }
        txRequest.enqueue()
    }

    /**
     * Stops fast mode.
     */
    fun stopFastMode() {
        // Also enqueued by initialize on every connection, so this write runs once during each
        // connection setup.
        val txRequest = writeCharacteristic(
            commandCharacteristic, byteArrayOf()
        )
        txRequest.before {
            Log.i("", "Trying to request slow mode")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Trying to request slow mode")
            }
        }
        txRequest.done {
            Log.i("", "Done requesting slow mode")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Done requesting slow mode")
            }
        }
        txRequest.fail { _, status ->
            val logMessage = "Failed to request slow mode. Status $status"
            Log.w("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }
        txRequest.enqueue()
    }

    /**
     * Subscribes to realtime data notifications.
     */
    fun subscribeRealtimeData() {
        // Registers realtimeDataCallback before enabling notifications, as initialize does for
        // battery and health. Realtime data is not subscribed during initialization, so it only
        // flows after this is called.
        var notificationHandler = setNotificationCallback(realtimeCharacteristic)
        notificationHandler.with(realtimeDataCallback)
        val txRequest = enableNotifications(realtimeCharacteristic)
        txRequest.before {
            Log.i("", "Trying to enable realtime data")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Trying to enable realtime data")
            }
        }
        txRequest.fail { _, status ->
            val logMessage = "Failed to enable realtime data. Status $status"
            Log.w("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }
        txRequest.done {
            Log.i("", "Done enabling realtime data")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Done enabling realtime data")
            }
        }
        txRequest.enqueue()
    }

    /**
     * Unsubscribes from realtime data notifications.
     */
    fun unsubscribeRealtimeData() {
        // Turns realtime notifications off on the device but leaves the registered notification
        // callback in place; a later subscribeRealtimeData registers it again.
        val txRequest = disableNotifications(realtimeCharacteristic)
        txRequest.before {
            Log.i("", "Trying to disable realtime data")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Trying to disable realtime data")
            }
        }
        txRequest.fail { _, status ->
            val logMessage = "Failed to disable realtime data. Status $status"
            Log.w("", logMessage)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log(logMessage)
            }
        }
        txRequest.done {
            Log.i("", "Done disabling realtime data")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("I/BLE2: Done disabling realtime data")
            }
        }
        txRequest.enqueue()
    }

    // Identifiers looked up in isRequiredServiceSupported. The custom service holds the realtime,
    // battery, health and command characteristics; the Device Information service holds the four
    // text characteristics.
    companion object {
        // UUID according to service definition
        val CPR_SERVICE_UUID = UUID.fromString("")
        val REALTIME_CHAR_UUID = UUID.fromString("")
        val BATTERY_CHAR_UUID = UUID.fromString("")
        val HEALTH_CHAR_UUID = UUID.fromString("")
        val COMMAND_CHAR_UUID = UUID.fromString("")
        val DEVICE_INFO_SERVICE_UUID = UUID.fromString("")
        val MODEL_NUMBER_CHAR_UUID = UUID.fromString("")
        val FIRMWARE_REVISION_CHAR_UUID = UUID.fromString("")
        val HARDWARE_REVISION_CHAR_UUID = UUID.fromString("")
        val MANUFACTURER_NAME_CHAR_UUID = UUID.fromString("")

        /**
         * The byte value becomes the last byte of switchLed's command.
         */
        enum class LedState(val data: Byte) {
            OFF(0x0),
            ON(0x1)
        }
    }
}
