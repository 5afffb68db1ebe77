/*
 * Shows the preconditions that are not yet met and closes itself once all are met or the list is
 * empty. The view model publishes PreconditionUiModel lists, and the observer either submits them
 * to the adapter or finishes. A tap goes through itemChecked, which resolves a setting through an
 * Rx call or asks for runtime permissions; both paths end in vm.checkConditions. The same re-check
 * runs on every resume and, while resumed, on Bluetooth and location provider broadcasts.
 */
package com.dalvirel.app_cps.app.preconditions

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.adapter.PreconditionViewHolderFactory
import com.dalvirel.app_cps.databinding.ActivityPreconditionsBinding
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.adapter.SimpleItemAdapter
import com.dalvirel.lib_ui.extensions.className
import com.dalvirel.lib_ui.extensions.identity
import com.dalvirel.lib_ui.util.RxAware
import com.dalvirel.lib_ui.util.RxAwareImpl

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.parcelize.Parcelize

import runtimepermission.KotlinRuntimePermission
import runtimepermission.PermissionResult
import runtimepermission.RuntimePermission
import runtimepermission.callbacks.AcceptedCallback
import runtimepermission.callbacks.DeniedCallback

import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "Quellon"

/**
 * Subscriptions made through autoDispose are held by the delegated RxAwareImpl and released by
 * destroyDisposable in onDestroy.
 */
class PreconditionsActivity : AppCompatActivity(R.layout.activity_preconditions), RxAware by RxAwareImpl() {

    val vm: PreconditionsViewModel by viewModel()

    /**
     * Registered only between onResume and onPause; broadcasts sent while paused are not received,
     * and onResume's own checkConditions call covers them.
     */
    val stateChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.i(TAG, "PreconditionsActivity stateChangedReceiver onReceive: ${intent?.action}")
            when (intent?.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    Log.d(TAG, "PreconditionsActivity LocationManager.PROVIDERS_CHANGED_ACTION")
                    vm.checkConditions()
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra yields ERROR, which, like the transitional TURNING_ON and
                    // TURNING_OFF states, matches neither flag; switching on sends TURNING_ON then
                    // ON, and only ON re-checks.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    val isOn = state == BluetoothAdapter.STATE_ON
                    val isOff = state == BluetoothAdapter.STATE_OFF
                    Log.d(TAG, "PreconditionsActivity BluetoothAdapter.ACTION_STATE_CHANGED, state: $state, isOn: $isOn")
                    if (isOn || isOff) {
                        vm.checkConditions()
                    }
                }
            }
        }
    }

    /**
     * Item taps from the view holder factory are forwarded to itemChecked.
     */
    val preconditionsAdapter = SimpleItemAdapter<PreconditionUiModel>(
            PreconditionViewHolderFactory(this::itemChecked),
            null
    )

    /**
     * Launch options read from the "intent_request" extra; by default Back is gated on
     * checkConditions.
     */
    @Parcelize
    data class RequestData(
        val canBeDismissed: Boolean = false
    ) : Parcelable

    /**
     * Plays the slide-out-to-bottom exit animation, matching the slide-in started in onCreate.
     */
    override fun finish() {
        super.finish()
        Log.v(TAG, "❌❌ ${this.className} FINISH ${this.identity}")
        overridePendingTransition(0, R.anim.activity_slide_out_to_bottom_quick)
    }

    /**
     * Re-read from the current intent on each access, so it follows onNewIntent; a missing extra
     * makes checkNotNull throw IllegalStateException.
     */
    private val requestData: RequestData
        get() = checkNotNull(intent?.getParcelableExtra<RequestData>("intent_request")) { "No request data given!" }

    /**
     * Builds a request for exactly the given permission strings, with callbacks that re-run
     * checkConditions on grant and on refusal.
     */
    fun askForPermission(vararg permissions: String) {
        val request = RuntimePermission(this)
        val requestedPermissions = request.permissions as MutableList<String>
        requestedPermissions.clear()
        requestedPermissions.addAll(emptyArray<String>().asList())
        requestedPermissions.clear()
        requestedPermissions.addAll(permissions.toList())
        // re-check the conditions once the permissions are granted
        (request.acceptedCallbacks as MutableList<Any>).add(AcceptedCallback { vm.checkConditions() })
        val kotlinRequest = KotlinRuntimePermission(request, 1)
        // re-check the conditions when refused, then ask again
        (kotlinRequest.runtimePermission.deniedCallbacks as MutableList<Any>).add(DeniedCallback { result: PermissionResult ->
            vm.checkConditions()
            // Prompts for the same permissions again after each refusal.
            result.runtimePermission.ask()
        })
    }

    /**
     * Neither branch edits the list directly; updates arrive through vm.checkConditions.
     */
    fun itemChecked(item: PreconditionUiModel) {
        val condition = item.condition
        when (condition) {
            is Precondition.Setting -> {
                autoDispose {
                    // A true result triggers a re-check; false leaves the list as it is until the
                    // next resume or broadcast.
                    condition.resolveConditionFunction.invoke(this@PreconditionsActivity)
                            .compose(applySingleSchedulers<Boolean>())
                            .subscribe(
                                { checked: Boolean -> if (checked) vm.checkConditions() },
                                { error: Throwable ->
                                    Log.w("PreconditionsActivity", "Issue while observing", error)
                                    // Errors are always logged; Crashlytics reporting is skipped
                                    // under unit tests.
                                    if (!LibHelper.isUnitTest()) {
                                        FirebaseCrashlytics.getInstance().log("W/PreconditionsActivity: Issue while observing")
                                        FirebaseCrashlytics.getInstance().recordException(error)
                                    }
                                }
                            )
                }
            }
            is Precondition.Permission -> {
                condition.resolve {
                    askForPermission(*condition.permissionType.string)
                }
            }
        }
    }

    private val binding: ActivityPreconditionsBinding by viewbinding.ViewBindingDelegate(ActivityPreconditionsBinding::class.java)

    /**
     * Back closes the screen when dismissal is allowed; otherwise only when checkConditions
     * returns true.
     */
    override fun onBackPressed() {
        if (requestData.canBeDismissed) {
            super.onBackPressed()
        } else {
            if (vm.checkConditions()) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.v(TAG, "🔥🔥 ${this.className} CREATE ${this.identity}")
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.hold)
        with(binding.preconditionsRecyclerview) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@PreconditionsActivity)
            addItemDecoration(DividerItemDecoration(this@PreconditionsActivity, LinearLayoutManager.VERTICAL).apply {
                setDrawable(androidx.core.content.ContextCompat.getDrawable(this@PreconditionsActivity, com.dalvirel.lib_ui.R.drawable.dividerdrawable)!!)
            })
            adapter = preconditionsAdapter
        }

        // Finishes when the list is empty or every item is checked; otherwise the whole list is
        // shown, checked items included, so three items with one unchecked keep all three rows on
        // screen.
        vm.preconditions.observe(this) { preconditions: List<PreconditionUiModel> ->
            if (preconditions.isNotEmpty()) {
                // return@forEach only skips to the next element, so the loop visits every item,
                // but once set the flag stays true.
                var shouldRemainOpen = false
                preconditions.forEach {
                    if (!it.isChecked) {
                        shouldRemainOpen = true
                        return@forEach
                    }
                }
                if (shouldRemainOpen) {
                    preconditionsAdapter.submitList(preconditions)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * The adapter and Rx subscriptions are released before the activity itself is destroyed.
     */
    override fun onDestroy() {
        preconditionsAdapter.destroy()
        destroyDisposable()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later requestData reads use its extras.
        setIntent(intent)
    }

    override fun onPause() {
        Log.i(TAG, "PreconditionsActivity onPause")
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(stateChangedReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val stateChangeFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        Log.i(TAG, "PreconditionsActivity onResume")
        registerReceiver(stateChangedReceiver, stateChangeFilter)
        // Re-checks on every resume, so changes made in system settings or permission dialogs
        // while paused are picked up.
        vm.checkConditions()
    }

}
