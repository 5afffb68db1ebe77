/*
 * Shows a live list of nearby BLE devices and closes once the user picks one and it connects. The
 * scanner's device stream is subscribed to in onCreate and drives the adapter and progress bar.
 * Scanning starts in onResume and stops in onPause or on item click, all on one single-thread
 * dispatcher, so start and stop run in the order they were queued. A click asks cpService to
 * connect, and a later non-null onDeviceChanged finishes with RESULT_OK. A stream error or a
 * service disconnect finishes with RESULT_CANCELED.
 */
package com.dalvirel.app_cps.app.discovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import viewbinding.ViewBindingDelegate
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.ActivityDevicediscoveryBinding
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.DiscoveredDevice
import com.dalvirel.lib_ble.Scanner
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.adapter.ItemClickHandler
import com.dalvirel.lib_ui.adapter.SimpleItemAdapter
import com.dalvirel.lib_ui.extensions.isProbablyAnEmulator

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

import java.util.concurrent.Executors

import org.koin.android.ext.android.inject

class DeviceDiscoveryActivity : BaseActivity(R.layout.activity_devicediscovery), ItemClickHandler<DeviceListItem> {

    private val prefs : AppPreferences by inject()

    private val binding : ActivityDevicediscoveryBinding by ViewBindingDelegate(ActivityDevicediscoveryBinding::class.java)

    private val scannerAdapter : SimpleItemAdapter<DeviceListItem> by lazy {
        /*
         * The activity handles the clicks of all items
         */
        SimpleItemAdapter(
                DeviceListItemViewHolderFactory(prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)),
                this)
    }

    private val scanner : Scanner by lazy {
        Scanner()
    }

    /**
     * A dedicated one-thread executor puts every scanner start and stop call in order; it is
     * closed in onDestroy.
     */
    private val scannerDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setSupportActionBar(findViewById(R.id.devicediscovery_toolbar))

		binding.devicediscoveryRecyclerview.setHasFixedSize(true)

		//set the layout manager
		binding.devicediscoveryRecyclerview.layoutManager = LinearLayoutManager(this)

		// And a line between items
		val dividerItemDecoration = DividerItemDecoration(
				this,
				LinearLayoutManager.VERTICAL)
		dividerItemDecoration.setDrawable(
				ContextCompat.getDrawable(
						this,
						com.dalvirel.lib_ui.R.drawable.dividerdrawable
				)!!
		)
		binding.devicediscoveryRecyclerview.addItemDecoration(dividerItemDecoration)
		binding.devicediscoveryRecyclerview.adapter = scannerAdapter

		// observeOn moves updates to the main thread because acceptDevices touches views; the
		// subscription exists before scanning starts.
		autoDispose {
			scanner
					.devices
					.observeOn(
							AndroidSchedulers.mainThread()
					)
					.subscribe(
							this::acceptDevices,
							this::acceptError)
		}
	}

    /**
     * With the service gone no connection can be made, so the activity cancels before the base
     * class handles the disconnect.
     */
    override fun onCPServiceDisConnected() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onCPServiceDisConnected()
    }

	override fun onResume() {
		super.onResume()
			// Scanning starts and stops in order on a single background thread to keep it off the
			// main thread; the flag is true on an emulator or when debug infos are enabled.
			GlobalScope.launch(scannerDispatcher) {
				scanner.start(
						isProbablyAnEmulator() || prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)
				)
			}
	}

	override fun onPause() {
		// The stop is only queued here and runs later on the scanner thread, after any start
		// already queued by onResume.
		GlobalScope.launch(scannerDispatcher) {
			scanner.stop()
		}
		super.onPause()
	}

	override fun onDestroy() {
		binding.devicediscoveryRecyclerview.adapter = null
		scannerDispatcher.close()
		super.onDestroy()
	}

	/**
	 * A null device leaves the activity open; only a non-null device ends it with RESULT_OK.
	 */
	override fun onDeviceChanged(device: Device?) =
			if (device != null) {
				setResult(Activity.RESULT_OK)
				finish()
			} else {
			}

	override fun itemClicked(
            item : DeviceListItem,
            longPress : Boolean,
            itemView : View,
            itemPosition : Int) {
        // The connection result arrives later through onDeviceChanged. If cpService is null, the
        // click only stops the scan.
        GlobalScope.launch(scannerDispatcher) { scanner.stop() }
        cpService?.connectToDevice(item.device)
    }

	private fun acceptDevices(devicesList : List<DiscoveredDevice>) {
		// An empty list, such as before the first device is found, keeps the spinner visible; any
		// device hides it.
		binding.devicediscoveryProgressbar.visibility = if (devicesList.isEmpty()) View.VISIBLE else View.GONE
		scannerAdapter.submitList(devicesList.map { DeviceListItem(it) })
	}

	private fun acceptError(err : Throwable) {
		Log.w("DeviceDiscoveryActivity", "Issue while observing", err)
		// Crash reporting is skipped under unit tests; in both cases the activity then ends
		// cancelled.
		if (!LibHelper.isUnitTest()) {
			FirebaseCrashlytics.getInstance().log("W/DeviceDiscoveryActivity: Issue while observing")
			FirebaseCrashlytics.getInstance().recordException(err)
		}
		setResult(Activity.RESULT_CANCELED)
		finish()
	}

    companion object {
        fun getIntent(context : Context) : Intent = Intent(context, DeviceDiscoveryActivity::class.java)
    }
}
