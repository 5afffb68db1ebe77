/*
 * Base activity for the app's screens: it themes the screen for emergency or training mode, binds
 * to CPService once preconditions hold, and shows the device's connection state, charge and health
 * in the options menu. The path runs from onResume through connectToDalvirelService and
 * bindService to onServiceConnected, whose call to onCPServiceConnected subscribes to the
 * service's streams. Those streams cache their latest values in currentConnection, currentSoc and
 * currentSoh and push them into the apply*ToMenu methods. The menu can be created before or after
 * these values arrive, so onCreateOptionsMenu and onResume apply the cached state again.
 * checkDalvirelConnected opens device discovery and holds its callback until onActivityResult
 * answers it, and the login stream either hands the user to subclasses or runs the logout
 * handling.
 */
package com.dalvirel.app_cps.app.base

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager

import com.dalvirel.app_cps.app.App
import com.dalvirel.app_cps.app.RESULT_OK_SKIP
import com.dalvirel.app_cps.app.dialog.DefectDialog
import com.dalvirel.app_cps.app.extensions.finishAndBackToMain
import com.dalvirel.app_cps.app.extensions.isNotificationChannelEnabled
import com.dalvirel.app_cps.app.extensions.showOnBoarding
import com.dalvirel.app_cps.app.extensions.toBatteryDrawableResId
import com.dalvirel.app_cps.app.getDeviceDiscoveryIntent
import com.dalvirel.app_cps.app.preconditions.CanCheckPreconditions
import com.dalvirel.app_cps.app.preconditions.PreconditionChecker
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.app.upload.OneTimeAllDataUploader
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.LoggedInUserInfo
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.getIntValueFromAttr
import com.dalvirel.lib_ui.extensions.identity
import com.dalvirel.lib_ui.extensions.runAfterDelay
import com.dalvirel.lib_ui.extensions.toast
import com.dalvirel.lib_ui.util.Optional
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

/**
 * Subclasses tune behaviour by overriding the open vals below. The activity is itself the
 * ServiceConnection passed to bindService and unbindService. RxAware supplies autoDispose and
 * destroyDisposable, and PreconditionChecker supplies the preconditions* hooks called from the
 * lifecycle methods.
 */
abstract class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId),
    RxAware by RxAwareImpl(),
    CanCheckPreconditions by PreconditionChecker(),
    ServiceConnection {

    /**
     * Passed to device discovery and to canDalvirelBeUsedForCpr. It is independent of the mode
     * held by cprModeRepository.
     */
    open val isEmergency: Boolean = false
    /**
     * Set in onCreateOptionsMenu even when menuRes is null; until then it is null and every
     * apply*ToMenu call does nothing, so stream values that arrive earlier only update the caches.
     */
    var currentMenu: Menu? = null
    /**
     * Written by the charge subscription. It is set back to null only when
     * applyConnectionStateToMenu runs for a Disconnected or null state with a non-null menu.
     */
    var currentSoc: StateOfCharge? = null
    /**
     * Read by applySohToMenu, by canDalvirelBeUsedForCpr and by the health menu item. It is
     * cleared under the same condition as currentSoc.
     */
    var currentSoh: StateOfHealth? = null

    /**
     * Set in onServiceConnected and set to null in onServiceDisconnected; null means no bound
     * service, which checkDalvirelConnected treats as not connected.
     */
    var cpService: CPService? = null

    /**
     * Simple name of the concrete subclass, so lifecycle log lines show which screen they come
     * from.
     */
    private val className = this.javaClass.simpleName

    /**
     * Callback waiting for the device discovery result started by checkDalvirelConnected.
     */
    private var deferredDalvirelConnectedHandler: ((Any) -> Unit)? = null

    /**
     * Subscription to the service's current device. The charge and health subscriptions below are
     * replaced each time this stream emits.
     */
    private var deviceObservable: Disposable? = null
    var socObservable: Disposable? = null
    var sohObservable: Disposable? = null
    private var connectionStateDisposable: Disposable? = null
    /**
     * Last connection state received from the service, kept so a menu created or resumed later can
     * be brought up to date.
     */
    private var currentConnection: CPService.DalviRelConnection? = null

    private var menuDeviceConnectProgressVisible: Boolean = false
    private var menuDeviceConnectedVisible: Boolean = false
    private var menuDeviceNotConnectedVisible: Boolean = false
    private var menuDeviceConnectErrorVisible: Boolean = false

    /**
     * checkOnboarding only schedules the onboarding check when this is true.
     */
    open val shouldCheckForOnBoarding: Boolean = false

    /**
     * When false, tapping the health item never opens DefectDialog.
     */
    open val canShowDefectDialog: Boolean = true
    /**
     * When false, tapping the connection item while Trying or Connected does nothing.
     */
    open val canDisableDalvirelConnection: Boolean = true
    /**
     * Gates only the precondition pause and resume handlers; onResume still checks
     * allPreconditionsSatisfied before binding the service whatever this value is.
     */
    open val shouldCheckForPreconditions: Boolean = true
    /**
     * When false, logout only resets preference defaults and the screen stays open.
     */
    open val shouldFinishAtLogout: Boolean = true
    /**
     * When true the banner button, if present, calls bannerEndPressed. When false the layout must
     * contain banner_view, because its visibility is set without a null check.
     */
    open val shouldShowBanner: Boolean = true
    /**
     * Applied after the mode overlay in onCreate and on every mode change, so its attributes take
     * precedence over the mode's.
     */
    open val customThemeOverlay: Int? = null

    @MenuRes
    open val menuRes: Int? = null

    open val progressbarDeviceConnection: ProgressBar? = null

    /**
     * Runs on the main thread with the new device, or with null when the device stream emits None,
     * fails, or the service disconnects.
     */
    open fun onDeviceChanged(connectedDevice: Device?) {}

    /**
     * Called from the login stream in onCreate for each emission that carries a user.
     */
    open fun userHasLoggedIn(loggedInUserInfo: LoggedInUserInfo) {}
    /**
     * Runs for each login stream emission without a user. readAgain is true, so both preference
     * XML files are read again and defaults are written for keys that have no value yet, before
     * the screen may finish.
     */
    open fun userHasLoggedOut() {
        PreferenceManager.setDefaultValues(this, com.dalvirel.app_cps.R.xml.prefs, true)
        PreferenceManager.setDefaultValues(this, com.dalvirel.app_cps.R.xml.prefs_dev, true)
        if (shouldFinishAtLogout) {
            finishAndBackToMain()
        }
    }

    private val prefs: AppPreferences by inject()
    private val loginRepository: LoginRepository by inject()
    private val cprModeRepository: CprModeRepository by inject()

    /**
     * Switching the repository to Emergency triggers the mode observer registered in onCreate,
     * which restyles the screen. The click listener ignores the returned value.
     */
    open fun bannerEndPressed(): Boolean {
        cprModeRepository.setCprMode(EmergencyMode.Emergency)
        return true
    }

    /**
     * When the bound service reports a connection, the callback runs at once with the CPR
     * suitability flag. Otherwise the callback is stored, replacing any pending one, and discovery
     * is started for a result; onActivityResult answers it later.
     */
    fun checkDalvirelConnected(onConnected: (Any) -> Unit) {
        if (this.cpService?.isConnected() == true) {
            // The callback receives a Boolean from canDalvirelBeUsedForCpr even though the
            // parameter is typed Any.
            onConnected(canDalvirelBeUsedForCpr(currentSoh, isEmergency))
        } else {
            this.deferredDalvirelConnectedHandler = onConnected
            // Developer preference that selects the device list instead of the scanner for
            // discovery; it is false when unset.
            val useDeviceListInsteadScanner = prefs.prefs.getBoolean(
                prefs.context.getString(com.dalvirel.app_cps.R.string.pref_dev_use_device_list_instead_scanner),
                false
            )
            // The request code is what lets onActivityResult tell this result apart from
            // precondition results.
            this.startActivityForResult(
                getDeviceDiscoveryIntent(
                    this,
                    useDeviceListInsteadScanner,
                    isEmergency
                ), REQUEST_CODE_TURBO_SCANNER
            )
        }
    }

    /**
     * The precondition checker sees each result first, and a result it consumes goes no further.
     * For discovery, RESULT_OK passes the suitability flag, RESULT_OK_SKIP passes false, and any
     * other code, such as a cancel, leaves the callback uncalled. In every discovery case the
     * pending callback is then dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!preconditionsHandleOnActivityResult(requestCode, resultCode, data)) {
            if (requestCode == REQUEST_CODE_TURBO_SCANNER) {
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the cached health, which may still be null right after connecting, and
                    // null gives true. Example: isEmergency true with currentSoh holding
                    // VoltageCriticalError gives false.
                    val canBeUsedForCpr = canDalvirelBeUsedForCpr(currentSoh, isEmergency)
                    deferredDalvirelConnectedHandler?.invoke(canBeUsedForCpr)
                } else if (resultCode == RESULT_OK_SKIP) {
                    deferredDalvirelConnectedHandler?.invoke(false)
                }
                deferredDalvirelConnectedHandler = null
            } else {
                // Only results that are neither precondition results nor discovery results reach
                // the superclass.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Sets up the service subscriptions. The connection-state stream has no observeOn here, so its
     * callback runs on whatever thread the service emits on. The device stream is moved to the
     * main thread.
     */
    open fun onCPServiceConnected(connectedCPService: CPService) {
        connectionStateDisposable = connectedCPService
            .observeConnectionState()
            .subscribe(
                { newState ->
                    this.currentConnection = newState
                    // The state is cached before it is applied, so a null currentMenu still leaves
                    // the value for onCreateOptionsMenu and onResume to use.
                    applyConnectionStateToMenu(this.currentMenu, newState)
                },
                { throwable: Throwable ->
                    Log.w(
                        "MENU",
                        "Issue while observing connection state for menu",
                        throwable
                    )
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance()
                            .log("W/MENU: Issue while observing connection state for menu")
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                }
            )

        // Each emission stands for a change of the current device and rebuilds the per-device
        // charge and health subscriptions.
        deviceObservable = connectedCPService
            .observeCurrentDevice()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { optDevice: Optional<out Device> ->
                    socObservable?.dispose()
                    // Together with the charge dispose call above, this stops the previous
                    // device's streams before a new device is subscribed, so an old device can no
                    // longer overwrite the caches.
                    sohObservable?.dispose()
                    when (optDevice) {
                        is Optional.Some -> {
                            val device = optDevice.wrapped
                            // Charge values are cached and applied to the menu on the main thread.
                            socObservable = device.stateOfCharge()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        currentSoc = it
                                        // The charge cache is also read by applySohToMenu to
                                        // decide whether health is hidden.
                                        applySocToMenu(currentMenu, it)
                                    },
                                    { throwable: Throwable ->
                                        Log.w(
                                            "MENU",
                                            "Issue while observing",
                                            throwable
                                        )
                                        if (!LibHelper.isUnitTest()) {
                                            FirebaseCrashlytics.getInstance().log("W/MENU: Issue while observing")
                                            FirebaseCrashlytics.getInstance().recordException(throwable)
                                        }
                                    })
                            sohObservable = device.stateOfHealth()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        // Health is cached because applySohToMenu and
                                        // canDalvirelBeUsedForCpr read currentSoh outside this
                                        // stream.
                                        currentSoh = it
                                        applySohToMenu(currentMenu, it)
                                    },
                                    { throwable: Throwable ->
                                        Log.w(
                                            "MENU",
                                            "Issue while observing",
                                            throwable
                                        )
                                        if (!LibHelper.isUnitTest()) {
                                            FirebaseCrashlytics.getInstance().log("W/MENU: Issue while observing")
                                            FirebaseCrashlytics.getInstance().recordException(throwable)
                                        }
                                    })
                            // Called after the new subscriptions are set up. currentSoc and
                            // currentSoh still hold the previous device's values until the new
                            // streams emit.
                            onDeviceChanged(device)
                        }
                        is Optional.None -> {
                            // The previous device's charge and health subscriptions were already
                            // disposed above; the cached values are left as they are.
                            onDeviceChanged(null)
                        }
                    }
                },
                { throwable: Throwable ->
                    Log.w("MENU", "Issue while observing", throwable)
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance().log("W/MENU: Issue while observing")
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                    // The device stream has ended with an error and is not subscribed again, so
                    // charge and health stop updating until the service connects again.
                    socObservable?.dispose()
                    sohObservable?.dispose()
                    onDeviceChanged(null)
                })
    }

    /**
     * Hook called from onServiceDisconnected. It tells subclasses that no device is current and
     * disposes all four subscriptions; an override that skips super leaves them active.
     */
    open fun onCPServiceDisConnected() {
        onDeviceChanged(null)
        connectionStateDisposable?.dispose()
        deviceObservable?.dispose()
        sohObservable?.dispose()
        socObservable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Logged with identity so it can be matched with the FINALIZE line for the same instance.
        Log.v("DalvirelLifecycle", "\uD83D\uDD25\uD83D\uDD25 $className CREATE ${this.identity}")

        // The mode LiveData must already hold a value, because the !! throws on null. The overlay
        // is applied before super.onCreate, which inflates the constructor's layout, so the
        // inflated views pick up the mode's theme.
        if (cprModeRepository.getCprMode().value!! == EmergencyMode.Emergency) {
            this.theme.applyStyle(com.dalvirel.app_cps.R.style.ThemeOverlayEmergency, true)
        } else {
            this.theme.applyStyle(com.dalvirel.app_cps.R.style.ThemeOverlayTraining, true)
        }
        // Applied last so the subclass overlay wins over the mode overlay.
        this.customThemeOverlay?.let { this.theme.applyStyle(it, true) }

        // After this call the layout exists, so the findViewById lookups below can succeed.
        super.onCreate(savedInstanceState)

        // The login subscription is handed to autoDispose; stream errors are swallowed, so a
        // failed login stream stops reporting logins and logouts.
        this.autoDispose {
            this.loginRepository.observeLoggedInUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // unwrap gives null for an empty optional, and that is treated as a
                        // logout.
                        val loggedInUserInfo = it.unwrap()
                        if (loggedInUserInfo == null) {
                            userHasLoggedOut()
                        } else {
                            userHasLoggedIn(loggedInUserInfo)
                        }
                    },
                    {
                        // Errors are ignored
                    }
                )
        }

        // The banner button is looked up as nullable, so a layout without it simply has no
        // listener.
        if (this.shouldShowBanner) {
            findViewById<MaterialButton?>(com.dalvirel.app_cps.R.id.banner_view_button)
                ?.setOnClickListener {
                    bannerEndPressed()
                }
        } else {
            findViewById<View>(com.dalvirel.app_cps.R.id.banner_view)
                .visibility = View.GONE
        }


        // LiveData delivers the current mode once the activity starts and then every change. The
        // restyle happens only when the content root's first child is a MotionLayout; otherwise
        // the theme and status bar are left as they are. Applying a style to the theme does not
        // restyle views that are already inflated, so the MotionLayout transition and the status
        // bar colour carry the visible change.
        this.cprModeRepository.getCprMode().observe(
            this,
            Observer { cprMode ->
                val view = (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? MotionLayout)

                if (view != null) {
                    when (cprMode) {
                        // Training animates the MotionLayout to its end state.
                        EmergencyMode.Training -> {
                            this.theme.applyStyle(com.dalvirel.app_cps.R.style.ThemeOverlayTraining, true)
                            this.customThemeOverlay?.let { this.theme.applyStyle(it, true) }
                            view.transitionToEnd()
                        }
                        // Emergency jumps straight to progress 0 without animation.
                        EmergencyMode.Emergency -> {
                            this.theme.applyStyle(com.dalvirel.app_cps.R.style.ThemeOverlayEmergency, true)
                            view.setProgress(0f)
                            this.customThemeOverlay?.let { this.theme.applyStyle(it, true) }
                        }
                        else -> Unit
                    }

                    // Read after the overlays are applied, so the status bar takes the colour of
                    // the new mode.
                    window.statusBarColor = getIntValueFromAttr(android.R.attr.statusBarColor)
                }
            }
        )

        // Onboarding is checked on creation and again for each new intent.
        checkOnboarding()
    }

    /**
     * The menu is kept even when menuRes is null. After inflation the cached connection state is
     * applied, because the streams may have emitted before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        currentMenu = menu
        return when (val menuRes = menuRes) {
            null -> false
            else -> {
                menuInflater.inflate(menuRes, menu)

                applyConnectionStateToMenu(menu, currentConnection)

                true
            }
        }
    }

    /**
     * Brings the device items in line with one connection state. Trying shows only the connecting
     * text. Connected shows charge and health from the caches and a tinted icon. Error hides
     * charge, health and text and puts the error message in the icon title. Null or Disconnected
     * clears the caches.
     */
    private fun applyConnectionStateToMenu(
        menu: Menu?,
        connectionState: CPService.DalviRelConnection?
    ) {
        if (menu == null) return

        "Apply ConnectionState = ${connectionState?.className}".let {
            Log.d("MENU", it)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("D/MENU: $it")
            }
        }

        // The icon drawable is reset on every call before the state branch sets its tint.
        menu.findItem(R.id.menu_device_connection_icon)?.apply {
            setIcon(ContextCompat.getDrawable(this@BaseActivity, R.drawable.ic_linked_device_24dp))
        }

        when (connectionState) {
            is CPService.DalviRelConnection.Trying -> {
                menu.findItem(R.id.menu_device_soc)?.apply {
                    isVisible = false
                }
                menu.findItem(R.id.menu_device_soh)?.apply {
                    isVisible = false
                }

                menu.findItem(R.id.menu_device_connection_text)?.apply {
                    isVisible = true
                }

                menu.findItem(R.id.menu_device_connection_icon)?.also { item ->
                    item.isVisible = false
                }
            }
            is CPService.DalviRelConnection.Connected -> {
                applySocToMenu(menu, currentSoc)
                applySohToMenu(menu, currentSoh)

                menu.findItem(R.id.menu_device_connection_text)?.apply {
                    isVisible = false
                }

                menu.findItem(R.id.menu_device_connection_icon)?.also { item ->
                    item.isVisible = true

                    item.iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, com.dalvirel.app_cps.R.color.color_cp_connection_connected)
                    )
                    item.title = getString(com.dalvirel.app_cps.R.string.menu_item_connected)
                }
            }
            is CPService.DalviRelConnection.Error -> {
                menu.findItem(R.id.menu_device_soc)?.apply {
                    isVisible = false
                }
                menu.findItem(R.id.menu_device_soh)?.apply {
                    isVisible = false
                }

                menu.findItem(R.id.menu_device_connection_text)?.apply {
                    isVisible = false
                }

                menu.findItem(R.id.menu_device_connection_icon)?.also { item ->
                    item.isVisible = true

                    item.iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, com.dalvirel.app_cps.R.color.color_cp_connection_error)
                    )
                    item.title = getString(
                        com.dalvirel.app_cps.R.string.menu_item_problem,
                        connectionState.throwable.message
                    )
                }
            }
            // Null means no state has arrived yet, for example when the menu is created before the
            // service binds, and it is shown as disconnected.
            null, CPService.DalviRelConnection.Disconnected -> {
                // Once cleared, a later Connected state shows no charge or health item until the
                // device streams emit again.
                this.currentSoc = null
                this.currentSoh = null

                applySocToMenu(menu, null)
                // currentSoh was just set to null, so this hides the health item exactly as
                // passing null would.
                applySohToMenu(menu, currentSoh)

                menu.findItem(R.id.menu_device_connection_text)?.apply {
                    isVisible = false
                }

                menu.findItem(R.id.menu_device_connection_icon)?.also { item ->
                    item.isVisible = true

                    item.iconTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, com.dalvirel.app_cps.R.color.color_cp_connection_disconnected)
                    )
                    item.title = getString(com.dalvirel.app_cps.R.string.menu_item_disconnected)
                }
            }
        }
    }

    /**
     * The warning item is visible only when the named channel is disabled. The id must match the
     * channel id put into the settings intent in onOptionsItemSelected.
     */
    private fun applyNotificationStatusToMenu(
        menu: Menu?,
        context: Context,
    ) {
        menu?.findItem(R.id.menu_notification_status)?.let {
            it.isVisible = !NotificationManagerCompat.from(context)
                .isNotificationChannelEnabled("default_notification_channel_id")
        }
    }

    /**
     * The raw charge is converted with toDisplaySoc, and both the battery icon and the title use
     * that converted level, so they always agree.
     */
    internal fun applySocToMenu(menu: Menu?, soc: StateOfCharge?) {
        if (soc == null) {
            menu?.findItem(R.id.menu_device_soc)
                ?.apply {
                    isVisible = false
                }
        } else {
            val socToDisplay = soc.toDisplaySoc()
            val icon = socToDisplay.toBatteryDrawableResId()
            menu?.findItem(R.id.menu_device_soc)
                ?.apply {
                    isVisible = true
                    setIcon(icon)
                    title = getString(
                        com.dalvirel.app_cps.R.string.menu_item_state_of_charge,
                        socToDisplay.batteryLevel.toString()
                    )
                }
        }
    }

    /**
     * Hidden when there is no health or no defect. When a charge is cached and
     * isVoltageCriticalErrorSingleDefectAndBatteryLevelLtOrEqTo10 returns true for it, the item is
     * hidden too, and the return leaves the whole method. Otherwise the item shows the defects
     * text.
     */
    internal fun applySohToMenu(menu: Menu?, soh: StateOfHealth?) {
        if (soh == null || soh.defects.isEmpty()) {
            menu?.findItem(R.id.menu_device_soh)
                ?.apply {
                    isVisible = false
                }
        } else {
            currentSoc?.let {
                if (soh.isVoltageCriticalErrorSingleDefectAndBatteryLevelLtOrEqTo10(it)) {
                    menu?.findItem(R.id.menu_device_soh)
                        ?.apply {
                            isVisible = false
                        }
                    return
                }
            }

            menu?.findItem(R.id.menu_device_soh)
                ?.apply {
                    isVisible = true
                    title = getString(
                        com.dalvirel.app_cps.R.string.menu_item_problem,
                        soh.getStringToDisplay(false)
                    )
                }
        }
    }

    /**
     * Outside emergency, or with no known health, the device is always usable. In emergency it is
     * unusable if any defect is in the listed set. Example: defects of only VoltageCriticalError
     * gives false, and defects of which none is listed gives true.
     */
    private fun canDalvirelBeUsedForCpr(soh: StateOfHealth?, isEmergencyMode: Boolean): Boolean {
        return if (!isEmergencyMode || soh == null) true
        else {
            soh.defects.none {
                listOf(
                    StateOfHealth.Defect.Unknown,
                    StateOfHealth.Defect.MemsStatusError,
                    StateOfHealth.Defect.SpiCommunicationIssue,
                    StateOfHealth.Defect.SensorIdentificationIssue,
                    StateOfHealth.Defect.FlashFifoIntegrityError,
                    StateOfHealth.Defect.SensorRegisterResetError,
                    StateOfHealth.Defect.SensorIntConnectionError,
                    StateOfHealth.Defect.LibCpOdrNotSet,
                    StateOfHealth.Defect.LibCpCalibrationNotSet,
                    StateOfHealth.Defect.ButtonDebounceError,
                    StateOfHealth.Defect.VoltageCriticalError,
                ).contains(it)
            }
        }
    }

    /**
     * The pending discovery callback is dropped first, so no callback can reach a destroyed
     * screen. Android does not call onServiceDisconnected on unbind, so the stream subscriptions
     * are disposed here directly, before super.onDestroy.
     */
    override fun onDestroy() {
        deferredDalvirelConnectedHandler = null

        try {
            // unbindService throws when this activity holds no binding, for example when
            // preconditions were never satisfied in onResume and connectToDalvirelService did not
            // run.
            unbindService(this)
        } catch (e: RuntimeException) {
            // Ignored
        }

        destroyDisposable()

        connectionStateDisposable?.dispose()
        deviceObservable?.dispose()
        sohObservable?.dispose()
        socObservable?.dispose()

        super.onDestroy()
    }

    /**
     * Handles a new intent delivered to an existing instance by running the onboarding check
     * again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.checkOnboarding()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_device_soc -> {
                // Without a cached charge the toast shows level 0.
                val soc = currentSoc?.toDisplaySoc()
                val levelValue = soc?.batteryLevel ?: 0
                this.toast(getString(com.dalvirel.app_cps.R.string.menu_item_state_of_charge, levelValue.toString()))
                true
            }
            R.id.menu_device_soh -> {
                // Opens DefectDialog only when health has defects, a service is bound and the
                // subclass allows it. The health captured at tap time is what the dialog shows.
                currentSoh?.let { soh ->
                    if (soh.defects.isNotEmpty() && cpService != null && canShowDefectDialog) {
                        this@BaseActivity.autoDispose {
                            // Both the user single and the device single must succeed for the
                            // dialog to open. When no device is current, the cast of the unwrapped
                            // optional throws inside map and the error branch only logs it.
                            val loggedInUserSingle = this@BaseActivity.loginRepository.getLoggedInUser()
                            // Maps the current device optional to the device
                            val deviceSingle = this@BaseActivity.cpService!!.observeCurrentDevice().firstOrError()
                                .map { optional: Optional<out Device> -> optional.unwrap() as Device }
                            // zip waits for both values and pairs them so the dialog gets the user
                            // and device together.
                            Single
                                .zip(loggedInUserSingle, deviceSingle, { user, device ->
                                    Pair(user, device)
                                })
                                .compose(applySingleSchedulers())
                                .subscribe(
                                    {
                                        val (user, device) = it
                                        DefectDialog.show(
                                            this@BaseActivity,
                                            user.firstName + " " + user.lastName,
                                            user.email,
                                            device.address(),
                                            soh
                                        )
                                    },
                                    { throwable: Throwable ->
                                        Log.w("MENU", "Issue while observing", throwable)
                                        if (!LibHelper.isUnitTest()) {
                                            FirebaseCrashlytics.getInstance().log("W/MENU: Issue while observing")
                                            FirebaseCrashlytics.getInstance().recordException(throwable)
                                        }
                                    }
                                )
                        }
                    }
                }
                // The tap is reported as handled even when no dialog opens.
                true
            }
            // Reads only the current connection state once, via firstOrError, and then offers a
            // disconnect or opens discovery.
            R.id.menu_device_connection_icon, R.id.menu_device_connection_text -> {
                // Under Robolectric tests the tap is left unhandled and the service is never
                // touched.
                if (App.isRoboTest()) return false

                cpService?.let { cpService ->
                    cpService.observeConnectionState()
                        .firstOrError()
                        .subscribe(
                            { connection: CPService.DalviRelConnection ->
                                when (connection) {
                                    is CPService.DalviRelConnection.Trying,
                                    is CPService.DalviRelConnection.Connected -> {
                                        // Subclasses that set canDisableDalvirelConnection to
                                        // false ignore taps while a connection is trying or
                                        // active.
                                        if (canDisableDalvirelConnection) {
                                            // Disconnecting happens only after the user confirms;
                                            // cancel just closes the dialog.
                                            AlertDialog.Builder(this).apply {
                                                setTitle(getString(com.dalvirel.app_cps.R.string.dialog_disconnect_title))
                                                setMessage(getString(com.dalvirel.app_cps.R.string.dialog_disconnect_message))
                                                setPositiveButton(getString(com.dalvirel.app_cps.R.string.dialog_disconnect_yes)
                                                ) { dialog, whichButton ->
                                                    cpService.disconnect()
                                                    dialog.dismiss()
                                                }
                                                setNegativeButton(getString(com.dalvirel.app_cps.R.string.dialog_general_cancel),
                                                    DialogInterface.OnClickListener { dialog, whichButton -> dialog.dismiss() })
                                            }.show()
                                        }
                                    }
                                    is CPService.DalviRelConnection.Disconnected, is CPService.DalviRelConnection.Error -> {
                                        // Unlike checkDalvirelConnected, discovery is started
                                        // without a result and without isEmergency, so no pending
                                        // callback is involved.
                                        val useDeviceListInsteadScanner = prefs.prefs.getBoolean(
                                            prefs.context.getString(com.dalvirel.app_cps.R.string.pref_dev_use_device_list_instead_scanner),
                                            false
                                        )
                                        // Discovery runs here as a plain activity with the default
                                        // emergency setting, so its outcome does not come back
                                        // through onActivityResult.
                                        getDeviceDiscoveryIntent(
                                            this,
                                            useDeviceListInsteadScanner
                                        ).also {
                                            startActivity(it)
                                        }
                                    }
                                    else -> Unit
                                }
                            },
                            { throwable: Throwable ->
                                Log.w("MENU", "Issue while observing", throwable)
                                if (!LibHelper.isUnitTest()) {
                                    FirebaseCrashlytics.getInstance().log("W/MENU: Issue while observing")
                                    FirebaseCrashlytics.getInstance().recordException(throwable)
                                }
                            })
                }
                // The tap counts as handled even when no service is bound and nothing happens.
                true
            }
            // Explains the disabled channel and opens the system settings screen for that one
            // channel. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack
            // and out of the recents list.
            R.id.menu_notification_status -> {
                AlertDialog.Builder(this).apply {
                    setTitle(getString(com.dalvirel.app_cps.R.string.dialog_notifications_status_title))
                    setMessage(getString(com.dalvirel.app_cps.R.string.dialog_notifications_status_message))
                    setPositiveButton(getString(com.dalvirel.app_cps.R.string.dialog_general_ok)) { dialog, whichButton ->
                        Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            .putExtra("android.provider.extra.APP_PACKAGE", this@BaseActivity.packageName)
                            .putExtra("android.provider.extra.CHANNEL_ID", "default_notification_channel_id")
                            .also {
                                startActivity(it)
                            }
                        dialog.dismiss()
                    }
                    setNegativeButton(getString(com.dalvirel.app_cps.R.string.dialog_general_close)) { dialog, whichButton ->
                        dialog.dismiss()
                    }
                }.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Precondition pause handling runs before super.onPause and only when the subclass enables it.
     */
    override fun onPause() {
        if (this.shouldCheckForPreconditions) {
            preconditionsHandleOnPause(this)
        }
        super.onPause()
    }

    /**
     * The service is bound before the precondition resume handler runs, and only if all
     * preconditions already hold. The menu is then refreshed from the caches, since the state may
     * have changed while the screen was paused.
     */
    override fun onResume() {
        super.onResume()
        if (allPreconditionsSatisfied(this)) {
            connectToDalvirelService()
        }
        if (this.shouldCheckForPreconditions) {
            preconditionsHandleOnResume(this)
        }

        if (currentMenu != null) {
            "applyConnectionStateToMenu".let {
                Log.d("MENU", it)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/MENU: $it")
                }
            }
            applyConnectionStateToMenu(currentMenu, currentConnection)

            // Checked on every resume, so a channel re-enabled in settings hides the warning when
            // the user comes back.
            applyNotificationStatusToMenu(currentMenu, baseContext)
        } else {
            "No currentMenu on resume".let {
                Log.d("MENU", it)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("D/MENU: $it")
                }
            }
        }

        // Uploads all data once a logged-in user is available
        this.autoDispose {
            // Completable built from the logged-in user single
            val completable = this@BaseActivity.loginRepository.getLoggedInUser().ignoreElement()
                .compose(applyCompletableSchedulers())
            // Every error from the user single is logged as not logged in, whatever its cause.
            completable.subscribe(
                {
                    // Uploading is requested with a delay of 1 second through
                    // OneTimeAllDataUploader.
                    OneTimeAllDataUploader.uploadAll(this@BaseActivity.baseContext, 1L, TimeUnit.SECONDS)
                },
                { _: Throwable ->
                    Log.i("UPLOAD_ON_RESUMED_APP", "The data cannot be uploaded, because the user is not logged in.")
                    if (!LibHelper.isUnitTest()) {
                        FirebaseCrashlytics.getInstance()
                            .log("I/UPLOAD_ON_RESUMED_APP: The data cannot be uploaded, because the user is not logged in.")
                    }
                }
            )
        }
    }

    /**
     * Starts and binds the [CPService].
     */
    private fun connectToDalvirelService() {
        // The service is started before it is bound, so it stays running after this activity
        // unbinds. Any exception from starting or binding is logged with the process uptime and
        // not thrown again, which leaves cpService null.
        try {
            Log.i("CPService", "Trying to start CPService from BaseActivity#connectToDalvirelService()")
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance()
                    .log("I/CPService: Trying to start CPService from BaseActivity#connectToDalvirelService()")
            }
            val intent = Intent(this, CPService::class.java)
            startService(intent)
            bindService(intent, this, Context.BIND_IMPORTANT)
        } catch (e: Exception) {
            "Uptime: ${SystemClock.uptimeMillis() - Process.getStartUptimeMillis()}".also {
                Log.w("BaseActivity", it)
                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/BaseActivity: $it")
                }
            }
            Log.w("BaseActivity", "Error while starting CPService.", e)
            if (!LibHelper.isUnitTest()) {
                FirebaseCrashlytics.getInstance().log("W/BaseActivity: Error while starting CPService.")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    //Service binding
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The binder is cast to the service's local binder type, so the service has to run in this
        // process. The service reference is stored before the subscriptions are created.
        this.cpService = (service as CPService.MyBinder).service
        Log.d("DalvirelLifecycle", "$className CPService onServiceConnected")
        onCPServiceConnected(this.cpService!!)
    }

    /**
     * Android calls this only when the connection is lost unexpectedly, not on unbindService, so
     * cleanup on destroy happens in onDestroy instead.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        this.cpService = null
        Log.d("DalvirelLifecycle", "$className onServiceDisconnected")
        onCPServiceDisConnected()
    }

    /**
     * Skipped under Robolectric. The preference is read when the 300 ms delay ends, not when the
     * check is scheduled, and onboarding opens only if it was never marked completed.
     */
    private fun checkOnboarding() {
        if (App.isRoboTest()) return

        if (shouldCheckForOnBoarding) {
            runAfterDelay(300) {
                if (!this.prefs.prefs.getBoolean(AppPrefKey.OnboardingCompleted.key, false)) {
                    showOnBoarding()
                }
            }
        }
    }

    /**
     * Logs when the instance is garbage-collected, with the same identity as the CREATE line in
     * onCreate.
     */
    fun finalize() {
        Log.d("DalvirelLifecycle", "❌❌ $className FINALIZE ${this.identity}")
    }

    companion object {
        /**
         * The request code used for device discovery started by checkDalvirelConnected.
         */
        const val REQUEST_CODE_TURBO_SCANNER: Int = 2
    }
}
