/*
 * Shows the results of a training session, with a view model built from request data in the
 * launching intent. Its result stream drives the UI: loading shows a progress bar inside the
 * embedded result fragment. Success submits three pager pages and attaches a circle indicator.
 * Failure either toasts a no-result message or logs the error and reports it to Crashlytics
 * outside unit tests. The toolbar's up button closes the screen through back navigation.
 */
package com.dalvirel.app_cps.app.result

import com.dalvirel.app_cps.app.cpr.ViewPagerDisplayItem
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import viewbinding.ViewBindingDelegate

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.adapter.ResultItemViewHolderFactory
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.ActivityTrainingListResultBinding
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.presentation.CprResultContract
import com.dalvirel.app_cps.presentation.CprResultViewModel
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.adapter.SimpleItemAdapter
import com.dalvirel.lib_ui.extensions.toast
import com.dalvirel.lib_ui.util.Resource

import me.relex.circleindicator.CircleIndicator3

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf


class TrainingListResultActivity : BaseActivity(R.layout.activity_training_list_result) {

    /**
     * Resolved on first use of vm in onCreate. A missing "intent_request" extra throws
     * IllegalStateException there, so callers must start this activity with that parcelable.
     */
    private val vm: CprResultViewModel by viewModel {
        val params = intent?.getParcelableExtra<CprResultContract.RequestData>("intent_request")
            ?: throw IllegalStateException("No params given!")
        parametersOf(params)
    }
    private val prefs: AppPreferences by inject()

    override val menuRes: Int? = com.dalvirel.lib_ui.R.menu.main

    override val customThemeOverlay: Int? = R.style.ThemeOverlayMain

    private val binding: ActivityTrainingListResultBinding by ViewBindingDelegate(
        ActivityTrainingListResultBinding::class.java
    )

    // Views are looked up in the view of the embedded result fragment
    val resultFragment: View by lazy {
        // Both non-null assertions need the fragment attached with its view created, or this
        // throws. The first value found is cached for the activity's lifetime.
        supportFragmentManager.findFragmentById(R.id.cpr_result_fragment)!!.view!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.cpr_result_toolbar_container)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            this@TrainingListResultActivity.title = getString(R.string.screen_title_session_results)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
        }

        // There is no fallback here: getSafe throws if this debug preference has never been
        // written.
        val showDebugInfos = prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)

        // Fill ViewPager with items from our result
        resultFragment.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter =
            SimpleItemAdapter(ResultItemViewHolderFactory(showDebugInfos))

        // The observer is registered after the adapter is set, so updateUiForResult can cast the
        // pager's adapter to SimpleItemAdapter.
        vm.result.observe(this) {
            onResourceChanged(it)
        }
    }

    private fun onResourceChanged(resource: Resource<*>) { when (resource) {
        Resource.Loading -> {
            resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).visibility = View.VISIBLE
        }
        is Resource.Success -> {
            resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).visibility = View.GONE
            updateUiForResult(resource.data as ResultListItem)
        }
        is Resource.Error -> {
            resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).visibility = View.GONE

            /** Display Error */
            if (resource.error is AppError.NoResultAvailable) {
                toast(getString(R.string.error_no_result_available_message))
            } else {
                Log.w(TAG, "Could not get results", resource.error)

                if (!LibHelper.isUnitTest()) {
                    FirebaseCrashlytics.getInstance().log("W/$TAG: Could not get results")
                    FirebaseCrashlytics.getInstance().recordException(resource.error)
                }
            }
        }
    } }

    private fun updateUiForResult(data: ResultListItem) {
        // Indices 0, 1 and 2 give three pages, each wrapping the same result together with its
        // page index.
        val dataItems = (0..2).map { ViewPagerDisplayItem(data, it) }

        // Submit the three page items to the ViewPager
        (resultFragment.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter as SimpleItemAdapter<ResultListItem>).submitList(
            dataItems
        )
        // The indicator becomes visible only once a result is present, and is then bound to the
        // pager so it shows one dot per page.
        resultFragment.findViewById<View>(R.id.cpr_result_indicator).visibility = View.VISIBLE
        resultFragment.findViewById<CircleIndicator3>(R.id.cpr_result_indicator)
            .setViewPager(resultFragment.findViewById(R.id.cpr_result_viewpager))
    }

    /**
     * The up arrow, drawn as a close icon, acts like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private val TAG = TrainingListResultActivity::class.java.simpleName
    }
}
