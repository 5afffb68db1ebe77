/*
 * Shows the logged-in user's past trainings as a list of dates. onCreate sets up the toolbar with
 * a close icon. One reactive chain then fetches the user, that user's trainings and each
 * training's result, drops trainings without a result, and hands TrainingInfo rows to
 * TrainingListAdapter. The recycler view is wired up only when rows remain; otherwise a no-records
 * message is shown. The home button finishes the activity, and device changes are passed on to the
 * settings fragment.
 */
package com.dalvirel.app_cps.app.traininglist

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.settings.SettingsFragment
import com.dalvirel.app_cps.databinding.ActivityTrainingListBinding
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.lib_ble.Device
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.extensions.toDateHumanReadable
import com.dalvirel.lib_ui.util.Optional
import java.util.GregorianCalendar
import org.koin.android.ext.android.inject
import com.google.firebase.crashlytics.FirebaseCrashlytics

class TrainingListActivity : BaseActivity(R.layout.activity_training_list) {

    override val customThemeOverlay = R.style.ThemeOverlayMain
    override val menuRes = com.dalvirel.lib_ui.R.menu.main

    val binding by viewbinding.ViewBindingDelegate(ActivityTrainingListBinding::class.java)

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    private val loginRepository : LoginRepository by inject()
    private val trainingsRepository : TrainingsRepository by inject()

    override var shouldCheckForOnBoarding = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.training_list_toolbar))
        title = getString(R.string.past_trainings_title)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
        }

        // Created up front, but attached to the recycler view only when the loaded list has rows.
        viewManager = LinearLayoutManager(this)

        autoDispose {

            // Each training's result lookup runs as its own inner stream via flatMap, and toList
            // waits for all of them, so the subscriber gets one list of (training, result) pairs;
            // any failure along the way goes to the error handler instead.
            loginRepository.getLoggedInUser()
                .flatMap { trainingsRepository.getTrainings(it.id!!) }
                .flattenAsObservable { it }
                .flatMap { training ->
                    trainingsRepository.getResult(training.resultId)
                        .map { training to it }
                        .toObservable()
                }
                .toList()
                .compose(applySingleSchedulers())
                .subscribe({ list ->
                    val trainingList = list
                        .reversed()
                        .filter { it.second !is Optional.None }
                        .map {
                            // Rows are built only from pairs whose result is not Optional.None,
                            // after the collected order is reversed; for example, three trainings
                            // with one missing result give two rows.
                            val calendar = GregorianCalendar()
                            calendar.timeInMillis = it.first.createdAt
                            // createdAt is read as milliseconds, passed through the calendar to a
                            // Date, and formatted from that Date's milliseconds.
                            val date = calendar.time.time.toDateHumanReadable()
                            // Only the date text, training id and result type are kept; the
                            // adapter uses the id and type to open the result screen.
                            TrainingInfo(date, it.first.id!!, it.first.resultType)
                        }

                    viewAdapter = TrainingListAdapter(this@TrainingListActivity, trainingList)

                    // itemCount is trainingList.size, so the recycler view is configured only when
                    // at least one row survived the filter.
                    if (viewAdapter.itemCount != 0) {
                        recyclerView = findViewById<RecyclerView>(R.id.training_list_recycler_view).apply {

                            // use this setting to improve performance if you know that changes
                            // in content do not change the layout size of the RecyclerView
                            setHasFixedSize(true)

                            // use a linear layout manager
                            layoutManager = viewManager

                            // specify an viewAdapter
                            adapter = viewAdapter
                        }
                    } else {
                        // With no rows, the recycler view gets no adapter or layout manager, and
                        // only the no-records text is shown.
                        binding.trainingListNoRecordsTextView.visibility = View.VISIBLE
                    }

                }) { error ->
                    Log.w("TrainingListActivity", "Issue while observing", error)
                    // Writing the warning to the crash log is skipped under unit tests.
                    if (!LibHelper.isUnitTest()) {
                        // Sends a breadcrumb line and then the exception itself to Crashlytics as
                        // a non-fatal report.
                        FirebaseCrashlytics.getInstance().log("W/TrainingListActivity: Issue while observing")
                        FirebaseCrashlytics.getInstance().recordException(error)

                    }
                }
        }
    }

    /**
     * Forwards the device to the SettingsFragment under settings_fragment if one is attached; with
     * no such fragment the call does nothing.
     */
    override fun onDeviceChanged(device: Device?) {
        (supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment?)
            ?.onDeviceChanged(device)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button shows the close icon set in onCreate, so pressing it ends this
            // screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
