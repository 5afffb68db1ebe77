/*
 * Runs a foreground Android service that keeps one BLE device connection alive through a small
 * state machine built from inner State classes. Public calls such as connectToDevice and
 * disconnect, and process lifecycle events, are forwarded to whichever State is current. Each
 * State reacts to the device's connection-state stream and calls setCurrentState to move on, which
 * always cleans up the old state before executing the new one. The resulting connection status and
 * the connected device are published through two behavior relays. While connected, combined
 * battery, temperature and button readings are pushed to the status repository.
 */
package com.dalvirel.app_cps.app.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.models.CpxDeviceStatusFull
import com.dalvirel.lib_ble.ConnectionState
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.SessionConnectionType
import com.dalvirel.lib_ui.extensions.notificationManager
import com.dalvirel.lib_ui.extensions.timestamp
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl
import com.dalvirel.lib_ui.util.toOptional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The lifecycle annotations only take effect once this service is registered as an observer of
 * some Lifecycle.
 */
class CPService : Service(), RxAware by RxAwareImpl(), LifecycleObserver {

    companion object {
        const val TAG = "CPService"

        const val notifId = 1

        /**
         * Shared across all instances: set to true by handleStop and to false by handleStart.
         */
        var isInBackground = false

        /**
         * Read by StateConnectedToDevice when the link drops, and copied by each new
         * StateTryReconnect when it is built. Changing it later does not affect a reconnect
         * attempt that is already running.
         */
        var autoReconnectEnabled = false
            set(value) {
                field = value
                Log.d(TAG, "\t\t\u2757\ufe0f set autoReconnectEnabled: $value")
            }
    }

    /**
     * Thrown from onCreate after a failed startForeground; the original exception is kept as its
     * cause.
     */
    class CPServiceCreationException(wrappedException: Exception) : Exception(wrappedException)

    /**
     * Values published on connectionRelay. After an observer error, Error is emitted after the
     * state machine has already published Disconnected, so subscribers see Error as the last
     * value.
     */
    sealed class DalviRelConnection {
        data class Trying(val connectionType: SessionConnectionType) : DalviRelConnection()
        data class Connected(val device: Device, val connectionType: SessionConnectionType) : DalviRelConnection()
        object Disconnected : DalviRelConnection()
        data class Error(val throwable: Throwable) : DalviRelConnection()
    }

    /**
     * Returned from onBind so that bound clients can reach this service instance directly.
     */
    inner class MyBinder : Binder() {
        val service = this@CPService
    }

    private val myBinder by lazy { MyBinder() }

    private val prefs by inject<AppPreferences>()
    internal val cpxStatusRepository by inject<CpxStatusRepository>()
    private val onboardingProgressRepository by inject<OnboardingProgressRepository>()

    /**
     * Starts as Disconnected, so every subscriber immediately gets the latest connection status.
     */
    internal val connectionRelay = BehaviorRelay.createDefault<DalviRelConnection>(DalviRelConnection.Disconnected)
    /**
     * Only set in StateConnectedToDevice.execute and cleared in StateIsNotConnected. A device held
     * here is what StateIsNotConnected uses to choose a reconnect attempt.
     */
    private val deviceRelay = BehaviorRelay.createDefault<Optional<Device>>(Optional.None)

    /**
     * The channel is created on every call before the builder is returned. Tapping the
     * notification opens NotificationActivity with CLEAR_TOP and SINGLE_TOP, so an existing
     * instance is reused instead of being stacked.
     */
    private fun buildNotification(connectionType: SessionConnectionType?, progress: Boolean = true): NotificationCompat.Builder {
        val notificationChannelId = createNotificationChannel("default_1", "CPService")

        val notificationIntent = Intent(this, NotificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with request code 0.
        val pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(this, notificationChannelId).apply {
            setContentTitle(getString(R.string.notification_title))
            setContentText(getString(R.string.notification_content_text))
            setTicker(getString(R.string.notification_ticker))
            setSmallIcon(R.drawable.ic_notification_icon)
            color = ContextCompat.getColor(applicationContext, R.color.color_primary_variant)
            priority = NotificationCompat.PRIORITY_HIGH
            setCategory(Notification.CATEGORY_SERVICE)
            setContentIntent(pendingNotificationIntent)
        }
    }

    private fun cancelNotification() {
        notificationManager.cancel(notifId)
    }

    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // IMPORTANCE_NONE keeps this channel silent and hidden, and VISIBILITY_PRIVATE hides the
        // content on the lock screen.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE).apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "\ud83d\udd25 onBind")
        return this.myBinder
    }


    /**
     * The service must enter the foreground before doing any other work. If that fails, the time
     * since process start is logged to help diagnose the failure, and the wrapped exception is
     * rethrown so the service is not created.
     */
    override fun onCreate() {
        Log.d(TAG, "\u2705 onCreate")

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the foreground service type is passed explicitly;
                // FOREGROUND_SERVICE_TYPE_MANIFEST uses the types declared in the manifest.
                ServiceCompat.startForeground(
                    this,
                    notifId,
                    buildNotification(null, false).build(),
                    FOREGROUND_SERVICE_TYPE_MANIFEST
                )
            } else {
                startForeground(notifId, buildNotification(null, false).build())
            }
        } catch (e: Exception) {
            val creationException = CPServiceCreationException(e)
            val uptimeMessage = "Uptime: ${SystemClock.uptimeMillis() - Process.getStartUptimeMillis()}"
            Log.w(TAG, uptimeMessage)
            // LibHelper.isUnitTest skips Crashlytics, which is not set up in unit tests.
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/$TAG: $uptimeMessage")
            }
            Log.w(TAG, "Error while creating CPService.", creationException)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/$TAG: Error while creating CPService.")
                FirebaseCrashlytics.getInstance().recordException(creationException)
            }
            throw creationException
        }

        // Leaves StateInit. With false, execute clears the relays and does not try to reconnect.
        setCurrentState(StateIsNotConnected(false))
    }

    /**
     * Disconnects first, so the current state can still reach its device, and only then releases
     * that state's subscriptions and handler callbacks.
     */
    override fun onDestroy() {
        Log.d(TAG, "\u274c onDestroy")
        currentState.disconnect()
        currentState.cleanUp()
        stopForeground(true)
        destroyDisposable()
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        Log.d(TAG, "\u261d\ufe0f onRebind")
        super.onRebind(intent)
    }

    /**
     * Returning true makes the system call onRebind, not onBind, when a client binds again later.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "\ud83d\udc47 onUnbind")
        return true
    }

    private fun updateNotification(notification: Notification) {
        notificationManager.notify(notifId, notification)
    }


    /******************** State Manager ********************/

    private var currentState: State = StateInit()

    /**
     * Cleanup always runs before the new state executes. Because execute may call this method
     * again, one call can run through several states: for example StateDisconnecting goes straight
     * to StateIsNotConnected, which may then go to StateTryReconnect.
     */
    internal fun setCurrentState(newState: State) {
        currentState.cleanUp()
        currentState = newState
        currentState.execute()
    }

    /**
     * What happens depends on the current state: only StateIsNotConnected starts a connection, and
     * every other state ignores the call.
     */
    fun connectToDevice(discoveredDevice: DiscoveredDevice) {
        currentState.connectToDevice(discoveredDevice)
    }

    fun disconnect() {
        currentState.disconnect()
    }

    /**
     * None of the states here override the foreground or background hooks, so apart from setting
     * isInBackground these calls currently do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun handleStart() {
        isInBackground = false
        Log.d(TAG, "\u26a0\ufe0f Lifecycle.Event.ON_START")
        currentState.handleAppMovedToForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun handleStop() {
        isInBackground = true
        Log.d(TAG, "\u26a0\ufe0f Lifecycle.Event.ON_STOP")
        currentState.handleAppMovedToBackground()
    }

    /**
     * True only while the machine is in StateConnectedToDevice; a connection attempt or reconnect
     * in progress counts as not connected.
     */
    fun isConnected() = currentState is StateConnectedToDevice

    fun observeConnectionState(): Observable<DalviRelConnection> = connectionRelay

    fun observeCurrentDevice(): Observable<Optional<Device>> = deviceRelay


    /**
     * Base type of every state. Each subclass must release its own subscriptions in cleanUp,
     * because setCurrentState calls it on every transition. The default handlers do nothing, so
     * events a state does not care about are ignored. occupiesNetwork is not overridden by any
     * state here.
     */
    abstract inner class State {

        abstract fun execute()

        abstract fun cleanUp()

        open fun connectToDevice(discoveredDevice: DiscoveredDevice) {}

        open fun disconnect() {}

        open fun handleAppMovedToBackground() {}

        open fun handleAppMovedToForeground() {}

        open fun occupiesNetwork() = false


        override fun toString(): String {
            return this::class.java.simpleName
        }
    }

    /**
     * Placeholder used only until onCreate installs the first real state; its execute and cleanUp
     * do nothing.
     */
    inner class StateInit: State() {

        override fun execute() {

        }

        override fun cleanUp() {

        }
    }

    /**
     * Resting state of the machine. Example: the link drops while autoReconnectEnabled is true,
     * and deviceRelay still holds that device, so execute goes on to StateTryReconnect(device, 0).
     * In every other case the notification is removed and both relays are reset.
     */
    inner class StateIsNotConnected(val autoReconnectAllowed: Boolean): State() {

        init {
            Log.d(TAG, "\t\u2705 CPService go to State: $this")
        }

        override fun execute() {
            val currentDevice = deviceRelay.value?.unwrap()
            if (currentDevice != null && autoReconnectAllowed) {
                setCurrentState(StateTryReconnect(currentDevice))
            } else {
                stopForeground(true)
                cancelNotification()
                deviceRelay.accept(Optional.None)
                connectionRelay.accept(DalviRelConnection.Disconnected)
            }
        }

        override fun connectToDevice(discoveredDevice: DiscoveredDevice) {
            setCurrentState(StateTryConnectingToDevice(discoveredDevice))
        }

        override fun cleanUp() {

        }

        override fun toString(): String {
            return "${this::class.java.simpleName}, autoReconnectAllowed: $autoReconnectAllowed"
        }
    }

    /**
     * Builds a Device from the scan result and waits for it to become READY. Any drop, error or
     * unexpected state goes to StateDisconnecting with reconnect turned off.
     */
    inner class StateTryConnectingToDevice(val discoveredDevice: DiscoveredDevice): State() {
        /**
         * Kept only so that disconnect and cleanUp can reach the device while the attempt is in
         * progress.
         */
        var tempDevice: Device? = null
        var disposable: Disposable? = null

        init {
            Log.d(TAG, "\t\u2705 CPService go to State: $this")
        }

        override fun execute() {
            val device = try {
                // The debug-infos flag must already exist in the preferences
                val showDebugInfosKey = prefs.context.getString(R.string.pref_show_debug_infos)
                // Checked explicitly because getBoolean would quietly return the default for a
                // missing key. The exception is caught below and the machine goes back to not
                // connected.
                if (!prefs.prefs.contains(showDebugInfosKey)) {
                    throw IllegalStateException("Preferences Key is accessed via getSafe(), but does not exist: $showDebugInfosKey")
                }
                val showDebugInfos = prefs.prefs.getBoolean(showDebugInfosKey, false)
                Device.createDevice(discoveredDevice, applicationContext as Application, showDebugInfos)
            } catch (t: Throwable) {
                val message = "Device could not be created: ${discoveredDevice.name}"
                Log.w(TAG, message, t)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: $message")
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
                // A device that cannot be created never reaches deviceRelay, so passing false here
                // means no reconnect is tried.
                setCurrentState(StateIsNotConnected(false))
                return
            }
            tempDevice = device
            val connectionType = SessionConnectionType.fromDevice(device)

            // The subscription is made before device.connect, so state changes caused by the
            // connect call are observed.
            disposable = device.connectionState().subscribe({ connectionState ->
                when (connectionState) {
                    // CONNECTING and CONNECTED are intermediate steps; only READY counts as a
                    // usable connection.
                    ConnectionState.CONNECTING, ConnectionState.CONNECTED -> {
                        // nothing to do
                    }
                    ConnectionState.READY -> {
                        disposable?.dispose()
                        setCurrentState(StateConnectedToDevice(device, connectionType))
                    }
                    ConnectionState.DISCONNECTING, ConnectionState.DISCONNECTED -> {
                        disposable?.dispose()
                        setCurrentState(StateDisconnecting(device, false))
                    }
                    else -> {
                        // Disposes and moves to a safe state before throwing, so the thrown
                        // exception goes to RxJava's error handling and the state machine is not
                        // left half-changed.
                        disposable?.dispose()
                        setCurrentState(StateDisconnecting(device, false))
                        throw IllegalStateException("Illegal State!")
                    }
                }
            }, { e -> // = onError
                Log.w(TAG, "Issue while observing", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                disposable?.dispose()
                setCurrentState(StateDisconnecting(device, false))
                // Published after the transition, which has already emitted Disconnected, so Error
                // is the last value observers receive.
                connectionRelay.accept(DalviRelConnection.Error(e))
            })

            device.connect(discoveredDevice)

            connectionRelay.accept(DalviRelConnection.Trying(connectionType))
        }

        override fun cleanUp() {
            disposable?.dispose()
            tempDevice = null
        }

        override fun disconnect() {
            tempDevice?.disconnect()
        }
    }

    /**
     * Active connection. It publishes the device, keeps the service in the foreground, watches for
     * the link dropping, and forwards device status readings to the repository until cleanUp
     * disposes both subscriptions.
     */
    inner class StateConnectedToDevice(val device: Device, val connectionType: SessionConnectionType) : State() {
        val compositeDisposable = CompositeDisposable()

        init {
            Log.d(TAG, "\t\u2705 CPService go to State: $this")
        }

        override fun execute() {
            deviceRelay.accept(device.toOptional())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(
                    this@CPService,
                    notifId,
                    buildNotification(null, false).build(),
                    FOREGROUND_SERVICE_TYPE_MANIFEST
                )
            } else {
                startForeground(notifId, buildNotification(null, false).build())
            }

            val connectionStateDisposable = device.connectionState().subscribe({ connectionState ->
                when (connectionState) {
                    ConnectionState.CONNECTING, ConnectionState.CONNECTED, ConnectionState.READY -> {
                        // nothing to do
                    }
                    ConnectionState.DISCONNECTING, ConnectionState.DISCONNECTED -> {
                        // The composite is disposed here and again by cleanUp during
                        // setCurrentState. Disposing a CompositeDisposable a second time does
                        // nothing.
                        compositeDisposable.dispose()
                        // The global autoReconnectEnabled flag decides whether the next
                        // StateIsNotConnected will go on to StateTryReconnect.
                        setCurrentState(StateDisconnecting(device, autoReconnectEnabled))
                    }
                    else -> {
                        compositeDisposable.dispose()
                        setCurrentState(StateDisconnecting(device, autoReconnectEnabled))
                        throw IllegalStateException("Illegal State!")
                    }
                }
            }, { e -> // = onError
                Log.w(TAG, "Issue while observing", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                compositeDisposable.dispose()
                setCurrentState(StateDisconnecting(device, autoReconnectEnabled))
            })

            // combineLatest emits only once each of the four streams has produced a value, then
            // again on any later change. distinctUntilChanged relies on the equality of the
            // Quadruple data class to drop repeated identical readings.
            val deviceStatusDisposable = Observable.combineLatest(
                device.stateOfCharge(),
                device.stateOfHealth(),
                device.currentTemperature(),
                device.buttonCount()
            ) { a: StateOfCharge, b: StateOfHealth, c: Int, d: Int ->
                Quadruple(a, b, c, d)
            }.distinctUntilChanged().subscribe( { (stateOfCharge, stateOfHealth, currentTemperature, buttonCount) ->
                Log.d(TAG, "State of Charge: $stateOfCharge | State of Health: $stateOfHealth")

                // Only charge, health, temperature and button count come from the stream; the
                // other fields are read from the device at the moment each combined value arrives.
                val cpxDeviceStatusFull =  CpxDeviceStatusFull(
                    address = device.address(),
                    name = device.name(),
                    manufacturerName = device.manufacturerName(),
                    modelNumber = device.modelNumber(),
                    firmwareVersion = device.firmwareVersion(),
                    hardwareVersion = device.hardwareVersion(),
                    serialNumber = device.serialNumber(),
                    soh = stateOfHealth,
                    soc = stateOfCharge,
                    productionWeek = device.productionWeek(),
                    activationWeek = device.activationWeek(),
                    positiveAcceleration = device.positiveAcceleration(),
                    negativeAcceleration = device.negativeAcceleration(),
                    calibrationTemperature = device.calibrationTemperature(),
                    currentTemperature = currentTemperature,
                    buttonCount = buttonCount,
                    timestamp = timestamp()
                )

                cpxStatusRepository.updateConnectedDeviceStatus(cpxDeviceStatusFull)
            }, { e ->
                Log.w(TAG, "Issue while observing", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            )

            // Both subscriptions are held in one composite so that a single dispose, from cleanUp
            // or from the link dropping, stops them together.
            compositeDisposable.addAll(connectionStateDisposable, deviceStatusDisposable)

            connectionRelay.accept(DalviRelConnection.Connected(device, connectionType))

            // Records the connection with the onboarding repository every time this state runs,
            // including after a successful reconnect.
            onboardingProgressRepository.trackCpsConnected()
        }

        override fun cleanUp() {
            compositeDisposable.dispose()
        }

        override fun disconnect() {
            device.disconnect()
        }
    }

    /**
     * One reconnect attempt per instance. Each DISCONNECTED result while reconnecting is still
     * allowed schedules a fresh instance with tryNr + 1 after RECONNECT_DELAY_MS, for example
     * attempt 0 fails, and 500 ms later attempt 1 starts.
     */
    inner class StateTryReconnect(val device: Device, val tryNr: Int = 0): State() {
        var disposable: Disposable? = null

        val RECONNECT_DELAY_MS = 500L
        /**
         * Requires the constructing thread to have a Looper, otherwise the !! throws. The delayed
         * retry runs on that same thread.
         */
        val handler = Handler(Looper.myLooper()!!)

        /**
         * Copy of the global flag taken when this attempt is built. disconnect sets it to false so
         * that no further retry is scheduled.
         */
        var shouldTryReconnect: Boolean = Companion.autoReconnectEnabled

        init {
            Log.d(TAG, "\t\u2705 CPService go to State: $this")
        }

        override fun execute() {
            val connectionType = SessionConnectionType.fromDevice(device)
            device.reconnect()

            connectionRelay.accept(DalviRelConnection.Trying(connectionType))

            // distinctUntilChanged stops repeated identical states from scheduling more than one
            // retry for a single disconnect.
            disposable = device.connectionState().distinctUntilChanged().subscribe({ connectionState ->
                when (connectionState) {
                    ConnectionState.CONNECTING, ConnectionState.CONNECTED -> {}
                    ConnectionState.READY -> {
                        disposable?.dispose()
                        setCurrentState(StateConnectedToDevice(device, connectionType))
                    }
                    ConnectionState.DISCONNECTING -> {}
                    ConnectionState.DISCONNECTED -> {
                        if (shouldTryReconnect) {
                            handler.postDelayed({
                                setCurrentState(StateTryReconnect(device, tryNr + 1))
                            }, RECONNECT_DELAY_MS)
                        } else {
                            // Reconnecting has been turned off, so passing false lets
                            // StateIsNotConnected clear the device and end the reconnect loop.
                            setCurrentState(StateDisconnecting(device, false))
                        }
                        disposable?.dispose()
                    }
                }
            }, { e -> // = onError
                Log.w(TAG, "Issue while observing", e)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: Issue while observing")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                disposable?.dispose()
                setCurrentState(StateDisconnecting(device, false))
                connectionRelay.accept(DalviRelConnection.Error(e))
            })
        }

        override fun cleanUp() {
            // Cancels a retry that is scheduled but has not run yet, so no later attempt can
            // replace whatever state comes next.
            handler.removeCallbacksAndMessages(null)
            disposable?.dispose()
        }

        /**
         * The device is told to disconnect and the machine moves on right away, without waiting
         * for a DISCONNECTED event.
         */
        override fun disconnect() {
            shouldTryReconnect = false
            device.disconnect()
            setCurrentState(StateDisconnecting(device, false))
        }

        override fun toString(): String {
            return "${this::class.java.simpleName}, tryNr: $tryNr"
        }
    }

    /**
     * Transitional state that passes the reconnect decision straight to StateIsNotConnected. The
     * device is kept only to be shown in the state's identity.
     */
    inner class StateDisconnecting(val device: Device, val autoReconnectAllowed: Boolean): State() {

        override fun execute() {
            setCurrentState(StateIsNotConnected(autoReconnectAllowed))
        }

        init {
            Log.d(TAG, "\t\u2705 CPService go to State: $this")
        }

        override fun cleanUp() {

        }

        override fun toString(): String {
            return "${this::class.java.simpleName}, autoReconnectAllowed: $autoReconnectAllowed"
        }
    }
}

/**
 * Holds the four combined status values so that distinctUntilChanged can compare them by equality
 * and the subscriber can destructure them.
 */
private data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
