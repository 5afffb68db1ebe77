/*
 * Shows the main dashboard: an emergency button, training, battery, device-status, help and
 * feedback cards, and a first-run tutorial. A shared main-thread handler drives the delayed card
 * checks, the blinking connection icon and the tutorial prompt. Card visibility is decided in
 * steps. Setup first hides the training and device cards. Delayed runnables then start
 * recalculation tasks, and live device data passes through updateDashboardFrom into the manual
 * recalculation methods. The start-tutorial preference defaults to true, and it gates tutorial
 * setup in onStart, cleanup in onPause, back handling, menu styling and live dashboard updates.
 */
package com.dalvirel.app_cps.app.dashboard

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.makeMenuItemsBlurryWithDelay
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.resetViewPropertyAnimator
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.setTutorialModeView
import com.dalvirel.app_cps.app.dialog.UserFeedbackDialog
import com.dalvirel.app_cps.app.emergency.EmergencyActivity
import com.dalvirel.app_cps.app.extensions.flash
import com.dalvirel.app_cps.app.extensions.isLayoutDirectionRTL
import com.dalvirel.app_cps.app.help.HelpAssistanceOption
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.app_cps.app.prefs.AppPrefKey
import com.dalvirel.app_cps.app.prefs.AppPreferences
import com.dalvirel.app_cps.app.service.CPService
import com.dalvirel.app_cps.app.traininglist.TrainingListActivity
import com.dalvirel.app_cps.databinding.FragmentDashboardBinding
import com.dalvirel.app_cps.domain.CprModeRepository
import com.dalvirel.app_cps.domain.CpxStatusRepository
import com.dalvirel.app_cps.domain.LoginRepository
import com.dalvirel.app_cps.domain.OnboardingProgressRepository
import com.dalvirel.app_cps.domain.SelfAssessmentRepository
import com.dalvirel.app_cps.domain.TrainingsRepository
import com.dalvirel.app_cps.domain.models.EmergencyMode
import com.dalvirel.app_cps.domain.models.SelfAssessmentState
import com.dalvirel.lib_ble.StateOfCharge
import com.dalvirel.lib_ble.StateOfHealth
import com.google.android.material.card.MaterialCardView
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject
import viewbinding.ViewBindingDelegate
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import java.util.Calendar

/**
 * Dashboard screen fragment. Helper task classes take this instance and use its internal members.
 */
class DashboardFragment() : BaseFragment(R.layout.fragment_dashboard) {
    internal val prefs: AppPreferences by inject()
    private val trainingsRepository: TrainingsRepository by inject()
    internal val loginRepository: LoginRepository by inject()
    internal val onboardingProgressRepository: OnboardingProgressRepository by inject()
    internal val selfAssessmentRepository: SelfAssessmentRepository by inject()
    internal val cprModeRepository: CprModeRepository by inject()
    internal val cpxStatusRepository: CpxStatusRepository by inject()

    /**
     * Bound to the looper of the thread that creates the fragment; the !! throws if that thread
     * has no looper. Every delayed runnable in this class is posted here, and onDestroyView clears
     * them all, so none of them touches the binding after the view is gone.
     */
    internal val handler: Handler = Handler(Looper.myLooper()!!)

    val binding: FragmentDashboardBinding by ViewBindingDelegate(FragmentDashboardBinding::class.java, this)
    /**
     * Stays null until onCreateOptionsMenu runs. Code that reads it, such as setTutorialModeView
     * in onStart and the blinking runnable, must cope with the null.
     */
    internal var menu: Menu? = null
    /**
     * Disposed and cleared in onDestroyView.
     */
    internal var observables: Disposable? = null
    private var helpAssistanceOption: HelpAssistanceOption? = null
    internal val TAG: String = "DashboardFragment"

    internal var tutorialModeHelper: DashboardTutorialModeHelper? = null

    internal var latestSelfAssessmentState: SelfAssessmentState? = null

    internal var tutorialModeAnimator: ObjectAnimator? = null

    /**
     * If an EmergencyActivity is still referenced as PIP activity, it is finished and the
     * EmergencyActivity is started again with its stored restore bundle.
     */
    override fun onResume() {
        // The recalculation runs only when the self-assessment check finds a change, so a resume
        // without a change leaves the training cards as they are.
        checkIfSelfAssessmentStateChangedAndExecute {
            autoRecalculateStartTrainingCardAndDisplay()
        }

        // A stored reference means an emergency session is still shown picture-in-picture. That
        // window is sent back and finished, and the session is reopened full-screen.
        val simulatePIPActivityReference = EmergencyActivity.currentPIPActivityReference
        if (simulatePIPActivityReference != null) {
            simulatePIPActivityReference.moveTaskToBack(false)
            simulatePIPActivityReference.finish()

            val emergencyActivityIntent = Intent(context, EmergencyActivity::class.java)
            emergencyActivityIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

            // restoreBundle must be set whenever a reference is set; the !! throws otherwise.
            emergencyActivityIntent.putExtras(EmergencyActivity.restoreBundle!!)

            (context as Activity).startActivity(emergencyActivityIntent)

            // Cleared so the next resume does not reopen the session a second time.
            EmergencyActivity.currentPIPActivityReference = null
        }

        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // A missing preference reads as true, so the tutorial runs until the preference is stored
        // as false.
        val startNewUserTutorial: Boolean? =
            prefs.get(prefs.context.getString(R.string.pref_start_tutorial), true)

        if (startNewUserTutorial == true) {
            // Clears every pending callback, including the blinking icon and the delayed card
            // checks, so none of them overrides the tutorial layout.
            handler.removeCallbacksAndMessages(null)

            // init TutorialMode Helper
            if (tutorialModeHelper == null) {
                tutorialModeHelper = DashboardTutorialModeHelper(requireContext())
            }

            // A null default keeps "never stored" apart from false. Only an explicit false shows
            // the introductory card; null or true shows the training status card.
            val introTrainingAlreadyDone: Boolean? = prefs.get<Boolean>(
                AppPrefKey.IntroductoryTrainingVisited.key, null
            )

            // set visibility of either the IntrTraining Card or the TrainingStatus Card
            if (introTrainingAlreadyDone == false) {
                binding.dashboardCardIntroductoryTraining.visibility = View.VISIBLE
            } else {
                binding.dashboardCardTrainingStatus.visibility = View.VISIBLE
            }

            binding.dashboardCardTrainingList.visibility = View.VISIBLE
            binding.dashboardCardUserAssistance.visibility = View.VISIBLE

            // Stops any hand-icon animation left over from an earlier start, so the tutorial
            // begins from a still state.
            stopTutorialModeAnimatorForMovingImageViews(tutorialModeAnimator)

            binding.framelayoutTutorialOverlay.setOnTouchListener(
                DashboardSwipeListener(this, requireContext())
            )

            binding.buttonTutorialSkip.setOnClickListener {
                tutorialModeHelper?.skipTutorial()
            }

            // Always start with Emergency Mode
            cprModeRepository.setCprMode(EmergencyMode.Emergency)

            // The menu argument can still be null at this point if the options menu has not been
            // created yet.
            setTutorialModeView(
                binding.dashboardToolbar,
                menu,
                binding.mainEmergencyButton,
                binding.mainEmergencyTitle,
                binding.scrollviewDashboardCards,
                true
            )

            // Each step of the tutorial updates the dashboard; errors are only logged.
            autoDispose(TutorialStepObserver(this))
        }
    }

    override fun onPause() {
        super.onPause()

        val startNewUserTutorial: Boolean? =
            prefs.get(prefs.context.getString(R.string.pref_start_tutorial), true)

        if (startNewUserTutorial == true) {
            // Outside the tutorial the blinking runnable is not removed here. It keeps reposting
            // until onStart or onDestroyView clears the handler.
            handler.removeCallbacks(cpConnStatusIconBlinkingRunnable)
            tutorialModeHelper?.removeCardViewFromParentView()
            stopTutorialModeAnimatorForMovingImageViews(tutorialModeAnimator)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as? AppCompatActivity)?.also { activity ->
            binding.dashboardToolbar.setNavigationIcon(R.drawable.ic_outline_settings_24)
            activity.setSupportActionBar(binding.dashboardToolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.show()

            // mirror the quickstart and help icons for RTL languages
            val context = context
            if (context != null) {
                // A scaleX of -1 flips the icon horizontally around its centre.
                if (context.isLayoutDirectionRTL) {
                    binding.dashboardQuickstartButton.scaleX = -1.0f
                    binding.dashboardHelpButton.scaleX = -1.0f
                }
            }
        }

        binding.mainEmergencyButton.setOnClickListener {
        }

        // Clip-reveal options start the animation at the button's own position and size, so the
        // emergency screen grows out of the button.
        binding.mainEmergencyButton.setOnTrigger {
            val options = ActivityOptions
                .makeClipRevealAnimation(
                    binding.mainEmergencyButton,
                    binding.mainEmergencyButton.x.toInt(),
                    binding.mainEmergencyButton.y.toInt(),
                    binding.mainEmergencyButton.width,
                    binding.mainEmergencyButton.height
                )

            // Closes every activity of this task before the emergency screen starts. Back from the
            // emergency screen therefore cannot return to this dashboard.
            activity?.finishAffinity()

            val emergencyIntent = Intent(requireContext(), EmergencyActivity::class.java)
            // The extra is true only in Emergency mode; in Training mode it is false.
            emergencyIntent.putExtra("is_emergency", cprModeRepository.getCprMode().value == EmergencyMode.Emergency)

            startActivity(emergencyIntent, options.toBundle())
        }

        binding.dashboardCardTrainingStatusButton.setOnClickListener {
            startTrainingMode()
        }

        binding.dashboardCardIntroductoryTrainingButton.setOnClickListener {
            // Stored before training starts. The next tutorial start in onStart then shows the
            // training status card instead of the introductory card.
            prefs.set(AppPrefKey.IntroductoryTrainingVisited.key, true)
            startTrainingMode()
        }

        binding.dashboardCardSohStatusButton.setOnClickListener {
            // Opens the defect report of the last connected device for the logged-in user.
            autoDispose(LoggedInDeviceStatusSubscription(this))
        }

        binding.dashboardCardSocStatusButton.setOnClickListener {
            startActivity(Intent(requireContext(), AuthWebActivity::class.java))
        }

        binding.dashboardCardTrainingListButton.setOnClickListener {
            startActivity(Intent(requireContext(), TrainingListActivity::class.java))
        }

        binding.dashboardManualButton.setOnClickListener {
            // One HelpAssistanceOption is created lazily and shared by all four help buttons;
            // onDestroyView disposes it.
            helpAssistanceOption = helpAssistanceOption ?: HelpAssistanceOption(requireContext())
            helpAssistanceOption!!.openManual()
        }

        binding.dashboardQuickstartButton.setOnClickListener {
            helpAssistanceOption = helpAssistanceOption ?: HelpAssistanceOption(requireContext())
            helpAssistanceOption!!.openQuickstart()
        }

        binding.dashboardHelpButton.setOnClickListener {
            helpAssistanceOption = helpAssistanceOption ?: HelpAssistanceOption(requireContext())
            helpAssistanceOption!!.openFAQ()
        }

        binding.dashboardHelpCompendiumButton.setOnClickListener {
            helpAssistanceOption = helpAssistanceOption ?: HelpAssistanceOption(requireContext())
            helpAssistanceOption!!.openFirstAid()
        }

        binding.dashboardFeedbackPositiveButton.setOnClickListener {
            val uri: Uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // Setting the package limits the view intent to that one store app.
            goToMarket.setPackage("com.android.vending")
            startActivity(goToMarket)
        }

        binding.dashboardFeedbackNegativeButton.setOnClickListener {
            UserFeedbackDialog.show(requireContext())
        }

        // add PreDrawListener to recalculate the sidelength of the CircleButton
        view.doOnPreDraw {
            // A square button keeps the circle round. The longer side wins: a 300x240 button
            // becomes 300x300. Gravity and margins are copied from the old params. The cast
            // requires the button's parent to be a FrameLayout.
            if (binding.mainEmergencyButton.width != binding.mainEmergencyButton.height) {
                val recalculatedCircleSideLength = if (binding.mainEmergencyButton.width > binding.mainEmergencyButton.height)
                    binding.mainEmergencyButton.width
                else
                    binding.mainEmergencyButton.height

                val defaultLayoutParams = binding.mainEmergencyButton.layoutParams as FrameLayout.LayoutParams

                val layoutParams = FrameLayout.LayoutParams(
                    recalculatedCircleSideLength,
                    recalculatedCircleSideLength,
                    defaultLayoutParams.gravity
                )

                layoutParams.setMargins(
                    defaultLayoutParams.leftMargin,
                    defaultLayoutParams.topMargin,
                    defaultLayoutParams.rightMargin,
                    defaultLayoutParams.bottomMargin
                )

                binding.mainEmergencyButton.layoutParams = layoutParams
            }

            // From now on the button follows the CPR mode in mode and colour.
            DoOnPreDrawRunnable(it, this).run()
        }

        // Feedback Timer setup
        val currentMillis = Calendar.getInstance().timeInMillis

        // -1 marks that no timestamp is stored yet. The first view creation only stores the time
        // and hides the card.
        if (prefs.get<Long>(AppPrefKey.FeedbackTimerTimestamp.key, -1L) == -1L) {
            // store initial timestamp, set visibility to GONE and wait till the next call of onViewCreated()
            // to check if the timer did already end
            prefs.set(AppPrefKey.FeedbackTimerTimestamp.key, currentMillis)
            binding.dashboardCardFeedback.visibility = View.GONE
        } else {
            // get diff of current time and timer timestamp and decide if the feedback card should be shown
            val initialMillis = prefs.getSafe<Long>(AppPrefKey.FeedbackTimerTimestamp.key)
            val differenceInMillis = (currentMillis - initialMillis)

            // Integer division drops partial days. A gap of 6.9 days gives 6 and the card stays
            // hidden; 7.0 days gives 7 and the card shows. If the clock is set back, the gap is
            // negative and the card stays hidden.
            val differenceInDays = (((differenceInMillis / 1000) / 60) / 60) / 24

            // if difference is at least 7 days -> show feedback card
            binding.dashboardCardFeedback.visibility =
                if (differenceInDays >= 7) View.VISIBLE else View.GONE
        }

        // Needed so that onCreateOptionsMenu is called and the menu field gets filled.
        setHasOptionsMenu(true)

        // Both checks hide their cards right away and recalculate later: the training cards after
        // 3 s and the device cards after 5 s.
        evalCondForStartTrainingCardAndDisplay()
        evalCondForCpxStatusCardsAndDisplay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed. During the tutorial, back skips the tutorial instead of leaving the screen.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                // The preference is read on every press, so ending the tutorial changes back
                // handling at once.
                override fun handleOnBackPressed() {
                    val startNewUserTutorial: Boolean? =
                        prefs.get(prefs.context.getString(R.string.pref_start_tutorial), true)

                    if (startNewUserTutorial == true) {
                        tutorialModeHelper?.skipTutorial()
                    } else {
                        // Turned off so that the activity's own back call is not caught by this
                        // callback again and falls through to default handling. The callback stays
                        // off for the rest of this fragment's life.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Works like an if: the body runs at most once because of the break.
        while (prefs.get<Boolean>(
                prefs.context.getString(R.string.pref_start_tutorial), true
            ) == true
        ) {
            menu.makeMenuItemsBlurryWithDelay(true, true)
            break
        }

        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home slot holds the settings icon set in onViewCreated. The cast throws if the host
        // activity is not MainActivity.
        if (item.itemId == android.R.id.home) {
            (requireActivity() as MainActivity).navigateToSettings()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)

        helpAssistanceOption?.dispose()
        observables?.dispose()
        observables = null
        super.onDestroyView()
    }

    override fun onCPServiceConnected(service: CPService) {
        super.onCPServiceConnected(service)

        // Handed to autoDispose so the connection work is disposed with the fragment's
        // subscriptions.
        autoDispose(ServiceConnectedTask(service, this))
    }

    // runs the action when the stored self assessment changed since the last check
    internal fun checkIfSelfAssessmentStateChangedAndExecute(action: () -> Unit) {
        autoDispose(SelfAssessmentStateCheckAction(this, action))
    }

    internal fun autoRecalculateStartTrainingCardAndDisplay() {
        autoDispose(AutoRecalculateStartTrainingAction(this))
    }

    internal fun autoRecalculateCpxStatusCardsAndDisplay() {
        autoDispose(AutoRecalculateCpxStatusCardsAction(this))
    }

    /**
     * Each run gives the first menu item a random tint from the disconnected, error and connected
     * colours, then posts itself again after 500 ms. The loop goes on until the handler callbacks
     * are removed. first() throws if the menu exists but has no items.
     */
    internal val cpConnStatusIconBlinkingRunnable: Runnable = Runnable {
        val menuItem = menu?.children?.first()

        val colorStateListArray: ArrayList<ColorStateList> =
            arrayListOf(
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireActivity().baseContext, R.color.color_cp_connection_disconnected)
                ),
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireActivity().baseContext, R.color.color_cp_connection_error)
                ),
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireActivity().baseContext, R.color.color_cp_connection_connected)
                )
            )

        val randomIndex = colorStateListArray.indices.random()

        menuItem?.let { MenuItemCompat.setIconTintList(it, colorStateListArray[randomIndex]) }

        handler.postDelayed(cpConnStatusIconBlinkingRunnable, 500)
    }

    /**
     * Restarts the button's pulsate animation from the beginning, then shows a tap-target prompt
     * over the emergency button.
     */
    private var blueCircleAnimationRunnable = Runnable {
        binding.mainEmergencyButton.pulsate.cancel()
        binding.mainEmergencyButton.pulsate.start()

        MaterialTapTargetPrompt.Builder(requireActivity())
            .setTarget(binding.mainEmergencyButton)
            .setIdleAnimationEnabled(false)
            .setPrimaryTextTypeface(null, Typeface.BOLD)
            .setPrimaryText(getString(R.string.dashboard_tutorial_prompt_title))
            .setSecondaryText(getString(R.string.dashboard_tutorial_prompt_text))
            .setSecondaryTextColour(Color.WHITE)
            .setBackgroundColour(ContextCompat.getColor(requireContext(), R.color.color_secondary_variant))
            .show()
    }

    private val delayedEvalCondForStartTrainingDisplayRunnable: Runnable = Runnable {
        // nothing to recalculate while the CPx is connected
        val service = cpService
        // While a connected service exists the run is skipped; the card is only recalculated when
        // there is no service or it is disconnected.
        if (service != null && service.isConnected()) {
            return@Runnable
        }
        autoRecalculateStartTrainingCardAndDisplay()
    }

    private fun evalCondForStartTrainingCardAndDisplay() {
        // set cards emergency valued cards to GONE and evaluate this conditions again in 3 secs
        binding.dashboardCardIntroductoryTraining.visibility = View.GONE
        binding.dashboardCardTrainingStatus.visibility = View.GONE

        // Removing first keeps only one run pending. Repeated calls restart the 3 s wait instead
        // of stacking runs.
        handler.removeCallbacks(delayedEvalCondForStartTrainingDisplayRunnable)
        handler.postDelayed(delayedEvalCondForStartTrainingDisplayRunnable, 3000 )
    }

    private val delayedEvalCondForCpxStatusDisplayRunnable: Runnable = Runnable {
        // nothing to recalculate while the CPx is connected
        val service = cpService
        // Same rule as the training check: skipped while the service reports a connection.
        if (service != null && service.isConnected()) {
            return@Runnable
        }
        autoRecalculateCpxStatusCardsAndDisplay()
    }

    private fun evalCondForCpxStatusCardsAndDisplay() {
        // set cards emergency valued cards to GONE and evaluate this conditions again in 5 secs
        binding.dashboardCardSohStatus.visibility = View.GONE
        binding.dashboardCardSocStatus.visibility = View.GONE

        // Keeps only one pending check and restarts the 5 s wait on each call.
        handler.removeCallbacks(delayedEvalCondForCpxStatusDisplayRunnable)
        handler.postDelayed(delayedEvalCondForCpxStatusDisplayRunnable, 5000)
    }

    private fun startTrainingMode() {
        // Cancels a prompt that is still pending, so quick repeated taps show only one prompt, 500
        // ms after the last tap.
        handler.removeCallbacks(blueCircleAnimationRunnable)

        cprModeRepository.setCprMode(EmergencyMode.Training)

        handler.postDelayed(blueCircleAnimationRunnable, 500)
    }

    internal fun setVisibilityWithFlashEffect(
        view: MaterialCardView,
        shouldBeVisible: Boolean,
        applyFlashEffect: Boolean
    ) {
        // With the flash effect, making the card visible is left to flash(true); without it the
        // card is shown at once. Hiding never flashes.
        if (shouldBeVisible) {
            if (applyFlashEffect) {
                view.flash(true)
            } else {
                view.visibility = View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

    internal fun manualRecalculateStartTrainingCardAndDisplay(
        triggerFlashEffectIfAliveAndEnabled: Boolean,
        stateOfCharge: StateOfCharge?,
        stateOfHealth: StateOfHealth?
    ) {
        // The task is handed to autoDispose. Both states may be null here, unlike in the SOC/SOH
        // method.
        autoDispose(
            ManualRecalculateTask(this, stateOfCharge, stateOfHealth, triggerFlashEffectIfAliveAndEnabled)
        )
    }

    internal fun manualRecalculateSocAndSohCardsAndDisplay(
        triggerFlashEffectIfAliveAndEnabled: Boolean,
        stateOfCharge: StateOfCharge,
        stateOfHealth: StateOfHealth
    ) {
        var showSocStatusCard = false
        var showSohStatusCard: Boolean

        // handle SOC Cards
        if (stateOfCharge.batteryLevel <= 10) {

            // Akkustand erschöpft!
            binding.dashboardCardSocStatusTitle.text =
                getString(R.string.dashboard_card_battery_exhausted_title)

            binding.dashboardCardSocStatusText.text =
                getString(R.string.dashboard_card_battery_exhausted_body)

            showSocStatusCard = true

        } else if (stateOfCharge.batteryLevel in 11..25 && !stateOfCharge.voltageCritical) {

            // Akkustand niedrig!
            binding.dashboardCardSocStatusTitle.text =
                getString(R.string.dashboard_card_battery_low_title)

            binding.dashboardCardSocStatusText.text =
                getString(R.string.dashboard_card_battery_low_body)

            showSocStatusCard = true
        }

        setVisibilityWithFlashEffect(
            binding.dashboardCardSocStatus,
            showSocStatusCard,
            triggerFlashEffectIfAliveAndEnabled
        )


        // handle SOH Card visibility
        showSohStatusCard = stateOfHealth.defects.isNotEmpty()
                && !stateOfHealth.isVoltageCriticalErrorSingleDefectAndBatteryLevelLtOrEqTo10(stateOfCharge)

        setVisibilityWithFlashEffect(
            binding.dashboardCardSohStatus,
            showSohStatusCard,
            triggerFlashEffectIfAliveAndEnabled
        )
    }

    /**
     * The same animator is cancelled once for each of the three hand icons. Each icon's view
     * property animation is also reset.
     */
    internal fun stopTutorialModeAnimatorForMovingImageViews(tutorialModeAnimator: ObjectAnimator?) {
        stopTutorialModeAnimatorForImageView(
            tutorialModeAnimator,
            binding.ivTutorialTrainingStatusHandTapIcon
        )
        stopTutorialModeAnimatorForImageView(
            tutorialModeAnimator,
            binding.ivTutorialIntroductoryTrainingHandTapIcon
        )
        stopTutorialModeAnimatorForImageView(
            tutorialModeAnimator,
            binding.ivTutorialScrollviewHandSlideIcon
        )
    }

    internal fun stopTutorialModeAnimatorForImageView(
        tutorialModeAnimator: ObjectAnimator?,
        view: ImageView
    ) {
        tutorialModeAnimator?.cancel()
        view.resetViewPropertyAnimator()
    }

    internal fun startTutorialModeAnimatorForImageView(
        tutorialModeAnimator: ObjectAnimator?,
        view: ImageView
    ) {
        // Any running view property animation is cancelled first, so it does not compete with the
        // object animator. With a null animator the view is only stopped.
        view.animate().cancel() // clear the animation.

        tutorialModeAnimator?.start()
    }

    internal fun updateDashboardFrom(stateOfCharge: StateOfCharge, stateOfHealth: StateOfHealth) {
        val startNewUserTutorial: Boolean? =
            prefs.get(prefs.context.getString(R.string.pref_start_tutorial), true)
        // During the tutorial live device data is ignored, so the tutorial layout stays in place.
        if (startNewUserTutorial == true) return

        // Live updates never flash: false is passed for both recalculations.
        manualRecalculateSocAndSohCardsAndDisplay(false, stateOfCharge, stateOfHealth)
        manualRecalculateStartTrainingCardAndDisplay(false, stateOfCharge, stateOfHealth)
    }

    /**
     * These run the private runnables right away on the caller's thread, for classes outside this
     * one. After one call, the blinking runnable keeps reposting itself every 500 ms.
     */
    companion object {
        @JvmStatic
        fun runConnStatusIconBlinking(fragment: DashboardFragment) =
            fragment.cpConnStatusIconBlinkingRunnable.run()

        @JvmStatic
        fun runBlueCircleAnimation(fragment: DashboardFragment) =
            fragment.blueCircleAnimationRunnable.run()

        @JvmStatic
        fun runCpxStatusDisplayCheck(fragment: DashboardFragment) =
            fragment.delayedEvalCondForCpxStatusDisplayRunnable.run()

        @JvmStatic
        fun runStartTrainingDisplayCheck(fragment: DashboardFragment) =
            fragment.delayedEvalCondForStartTrainingDisplayRunnable.run()
    }
}
