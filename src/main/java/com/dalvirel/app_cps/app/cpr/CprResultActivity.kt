/*
 * Shows the results of one finished CPR training as three pager pages inside a fragment. The view
 * model is built from a request parcel in the launching intent, and that request also decides
 * whether the emergency banner theme is used. onCreate picks the theme, sets up the toolbar and
 * the pager adapter, then observes the view model's result resource. Loading shows a progress bar,
 * success fills the pager and its indicator, and errors either show a toast or are logged and
 * reported. Back, the up arrow and the banner's end button all leave to the main screen.
 */
package com.dalvirel.app_cps.app.cpr

import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.adapter.ResultItemViewHolderFactory
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.extensions.finishAndBackToMain
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.databinding.ActivityCprResultBinding
import com.dalvirel.app_cps.domain.error.AppError
import com.dalvirel.app_cps.presentation.CprResultContract
import com.dalvirel.app_cps.presentation.CprResultViewModel
import com.dalvirel.app_cps.presentation.models.ResultListItem
import com.dalvirel.lib_ble.internal.LibHelper
import com.dalvirel.lib_ui.adapter.SimpleItemAdapter
import com.dalvirel.lib_ui.extensions.toast
import com.dalvirel.lib_ui.util.Resource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import me.relex.circleindicator.CircleIndicator3
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import android.os.Bundle
import com.dalvirel.lib_ui.R as CR

class CprResultActivity : BaseActivity(R.layout.activity_cpr_result) {
    /**
     * Created lazily on first access; the intent must carry a CprResultContract.RequestData under
     * "intent_request", otherwise creation fails with an error.
     */
    private val vm: CprResultViewModel by viewModel {
        parametersOf(
            // create params from intent
            intent?.getParcelableExtra<CprResultContract.RequestData>("intent_request")
                ?: error("No params given!")
        )
    }
    private val prefs: AppPreferences by inject()

    override val menuRes: Int? = CR.menu.main
    /**
     * Binds to the first child of the content frame, which is expected to be the root of the
     * layout given to BaseActivity.
     */
    private val binding: ActivityCprResultBinding by lazy { ActivityCprResultBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }
    /**
     * Resolved on first use and then cached, so it must not be read before the result fragment's
     * view exists; all pager, indicator and progress bar lookups go through it.
     */
    val resultFragment: View by lazy { supportFragmentManager.findFragmentById(R.id.cpr_result_fragment)!!.view!! }

    /**
     * Update UI for loading state. Diff current state with the given one and update UI if necessary.
     */
    private fun onResourceChanged(resource: Resource<*>) {
        when (resource) {
            Resource.Loading -> {
                resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).isVisible = true
            }

            is Resource.Success -> {
                resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).isVisible = false
                updateUiForResult(resource.data as ResultListItem)
            }

            is Resource.Error -> {
                resultFragment.findViewById<View>(R.id.cpr_result_simple_progressbar).isVisible = false

                if (resource.error is AppError.NoResultAvailable) {
                    // No result available, show the error for the user
                    toast(getString(R.string.error_no_result_available_message))
                } else {
                    // Oof, severe error, log it
                    Log.w("CprResultActivity", "Could not get results", resource.error)
                    // The crash log is skipped under unit tests.
                    if (!LibHelper.isUnitTest())
                        FirebaseCrashlytics.getInstance().log("W/${CprResultActivity::class.simpleName}: Could not get results")
                        FirebaseCrashlytics.getInstance().recordException(resource.error)
                }
            }
        }
    }

    private fun updateUiForResult(result: ResultListItem) {
        // Wraps the same result three times with page indices 0, 1 and 2, giving item ids 0L, 1L
        // and 2L, so the pager shows three distinct pages of one result.
        val pages = (0..2).map {
            ViewPagerDisplayItem(result, it)
        }
        (resultFragment.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter as SimpleItemAdapter<ResultListItem>).submitList(pages)
        resultFragment.findViewById<View>(R.id.cpr_result_indicator).isVisible = true
        resultFragment.findViewById<CircleIndicator3>(R.id.cpr_result_indicator).setViewPager(resultFragment.findViewById<ViewPager2>(R.id.cpr_result_viewpager))
    }

    /**
     * Returning true marks the press as handled; the actual exit goes through onBackPressed.
     */
    override fun bannerEndPressed(): Boolean {
        super.bannerEndPressed()
        onBackPressed()
        return true
    }

    /**
     * No overlay is applied when the banner is shown; otherwise the main overlay is used.
     */
    override val customThemeOverlay: Int?
        get() = if (shouldShowBanner) null else R.style.ThemeOverlayMain
    /**
     * Reading this builds the view model, so it already needs the intent extra when the theme is
     * chosen in onCreate.
     */
    override val shouldShowBanner: Boolean
        get() = vm.params.shouldShowBanner
    /**
     * Runs the base banner-end handling instead of the default back behaviour, then leaves to the
     * main screen.
     */
    override fun onBackPressed() {
        super.bannerEndPressed()
        finishAndBackToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme must be set before calling super.onCreate to be used to create the base theme
        setTheme(if (shouldShowBanner) R.style.MyTheme_DayNight_Emergency else R.style.MyTheme_DayNight)
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.cpr_result_toolbar_container))
        supportActionBar?.let {
            title = getString(R.string.screen_title_session_results)
            // The close-style up button appears only without the banner; in banner mode the screen
            // is left through the banner's end button.
            if (!shouldShowBanner) {
                it.setDisplayHomeAsUpEnabled(true)
                it.show()
                it.setHomeAsUpIndicator(CR.drawable.ic_close_24dp)
            }
        }

        // init results list
        val showDebug = prefs.getSafe<Boolean>(R.string.pref_show_debug_infos)
        // The debug preference is read once here, so a change only takes effect when the screen is
        // created again.
        resultFragment.findViewById<ViewPager2>(R.id.cpr_result_viewpager).adapter =
            SimpleItemAdapter(ResultItemViewHolderFactory(showDebug))

        // Registered last so the adapter and toolbar are ready before the first resource is
        // handled.
        vm.result.observe(this, ::onResourceChanged)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow carries the close icon set in onCreate and exits the same way as back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
