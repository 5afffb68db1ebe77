/*
 * Starts a CPSv1 scan and asks the bound CP service to connect to each device the scanner emits,
 * then finishes with a result code. Scan results arrive on the main thread. Each one animates the
 * image and subscribes to the service's connection state before calling connectToDevice. A
 * Disconnected state after Trying, a stream error, or a service disconnect plays a cancel
 * animation and ends with RESULT_CANCELED, while a non-null onDeviceChanged ends with RESULT_OK.
 * Every finish is posted 200 ms later on the handler, onDestroy drops pending posts, and the
 * optional skip button ends with RESULT_OK_SKIP.
 */
package com.dalvirel.app_cps.app.discovery

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.RESULT_OK_SKIP
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.service.CPService.DalviRelConnection
import com.dalvirel.app_cps.databinding.ActivityTurboconnectBinding
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.DeviceModel
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.TurboScanner
import com.dalvirel.lib_ble.internal.LibHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ScannerTurboConnectActivity : BaseActivity(R.layout.activity_turboconnect) {

    private val binding: ActivityTurboconnectBinding by viewbinding.ViewBindingDelegate(ActivityTurboconnectBinding::class.java)

    /**
     * Created lazily on first access, which is the scan started in onCreate.
     */
    private val scanner: TurboScanner by lazy {
        TurboScanner()
    }

    /**
     * Bound to the looper of the thread constructing the activity. The `!!` throws if that thread
     * has none.
     */
    private val handler = Handler(Looper.myLooper()!!)

    private fun showErrorAndFinish() {
        val animatedVd = (ContextCompat.getDrawable(
            this,
            R.drawable.ic_baseline_check_circle_24_cancel_animation
        ) as AnimatedVectorDrawable)
        binding.turboconnectImage.setImageDrawable(animatedVd)
        animatedVd.start()
        // The 200 ms delay lets the cancel animation start before the activity closes.
        handler.postDelayed({
            setResult(RESULT_CANCELED)
            finish()
        }, 200)
    }

    /**
     * The error animation is started before the base class handles the disconnect.
     */
    override fun onCPServiceDisConnected() {
        showErrorAndFinish()
        super.onCPServiceDisConnected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.devicediscovery_toolbar))

        autoDispose {
            // Scanning work runs on the computation scheduler, and results are observed on the
            // main thread so the callbacks can touch views.
            scanner.scan(DeviceModel.CPSv1)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { device: DiscoveredDevice ->
                        val animatedVd = ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_baseline_check_circle_24_transform_animation
                        ) as AnimatedVectorDrawable
                        // Clearing the tint lets the animated drawable show its own colors.
                        binding.turboconnectImage.imageTintList = null
                        binding.turboconnectImage.setImageDrawable(animatedVd)
                        animatedVd.start()

                        // Without a bound service, the found device is not connected, though the
                        // success animation has already started.
                        val cpService = cpService ?: return@subscribe
                        // Local to this scan result and captured by the lambda below, so a
                        // Disconnected state emitted before any Trying is ignored.
                        var hasTryedConnecting = false
                        // The subscription is made before the connect call below, so states that
                        // call produces can be observed.
                        autoDispose {
                            cpService.observeConnectionState()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { dalviRelConnection: DalviRelConnection ->
                                        if (dalviRelConnection is DalviRelConnection.Trying) {
                                            hasTryedConnecting = true
                                        } else if (dalviRelConnection is DalviRelConnection.Disconnected) {
                                            if (hasTryedConnecting) {
                                                showErrorAndFinish()
                                                Log.e("ScannerTurboConnect", "Disconnect after try connecting")
                                            }
                                        }
                                    },
                                    { e: Throwable ->
                                        Log.w("ScannerTurboConnect", "Issue while observing", e)
                                        // Crashlytics reporting is skipped under unit tests;
                                        // logging and finishing still happen.
                                        if (!LibHelper.isUnitTest()) {
                                            FirebaseCrashlytics.getInstance().log("W/ScannerTurboConnect: Issue while observing")
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                        }
                                        showErrorAndFinish()
                                    },
                                )
                        }

                        cpService.connectToDevice(device)
                    },
                    { e: Throwable ->
                        Log.w("ScannerTurboConnect", "Issue while observing", e)
                        if (!LibHelper.isUnitTest()) {
                            FirebaseCrashlytics.getInstance().log("W/ScannerTurboConnect: Issue while observing")
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        showErrorAndFinish()
                    },
                )
        }
        // A missing extra yields null, which is not true, so the button stays hidden.
        if (
            intent.extras?.getBoolean(BUNDLE_EXTRA_IS_SKIP_BUTTON_INCLUDED) == true
        ) {
            binding.turboconnectSkipButton.isVisible = true
            binding.turboconnectSkipButton.setOnClickListener {
                // Same 200 ms delay as the other exits before returning RESULT_OK_SKIP.
                handler.postDelayed({
                    setResult(RESULT_OK_SKIP)
                    finish()
                }, 200)
            }
        } else {
            binding.turboconnectSkipButton.isVisible = false
        }
    }

    override fun onDestroy() {
        // A null token removes every pending callback, so no delayed setResult or finish runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onDeviceChanged(device: Device?) {
        // A null device is ignored; only a non-null one triggers the success animation and
        // RESULT_OK.
        if (device != null) {
            val animatedVd = ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_check_circle_24_color_animation
            ) as AnimatedVectorDrawable
            binding.turboconnectImage.setImageDrawable(animatedVd)
            animatedVd.start()
            handler.postDelayed({
                setResult(RESULT_OK)
                finish()
            }, 200)
        }
    }

    companion object {

        /**
         * The key shared by getIntent, which writes it, and onCreate, which reads it.
         */
        private const val BUNDLE_EXTRA_IS_SKIP_BUTTON_INCLUDED = "isSkipButtonIncluded"

        /**
         * Builds the launch intent; isSkipBtnIncluded decides whether onCreate shows the skip
         * button.
         */
        fun getIntent(context: Context, isSkipBtnIncluded: Boolean): Intent {
            val intent = Intent(context, ScannerTurboConnectActivity::class.java)
            intent.putExtra(BUNDLE_EXTRA_IS_SKIP_BUTTON_INCLUDED, isSkipBtnIncluded)
            return intent
        }
    }
}
