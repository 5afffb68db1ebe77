/*
 * Drives the dashboard through a numbered walkthrough. Each call receives one TutorialMode step
 * and updates the shared tutorial card's description. It then places the card next to the element
 * being explained and blurs that element or clears its blur. Steps are meant to run in order,
 * because most steps undo the blur, hint animation or scroll set up by the step before. All state
 * lives on the DashboardFragment: the tutorial helper, the running animator, the blink handler and
 * the repositories are read and replaced there. A null or unmatched mode tears the tutorial down
 * and stores that it should not start again.
 */
package com.dalvirel.app_cps.app.dashboard

import android.graphics.Rect
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.addToConstraintLayoutRelativeToItsFirstLevelChildView
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.getSingleTapAnimator
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.getVerticalSwipeAnimator
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.setTutorialModeView
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.setWidth
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.makeBlurry
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.makeMenuItemsBlurry
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.makeNavigationIconBlurry
import com.dalvirel.app_cps.app.dashboard.DashboardTutorialModeHelper.Companion.makeTextBlurry
import com.dalvirel.app_cps.app.extensions.flash
import com.dalvirel.app_cps.app.extensions.isLayoutDirectionRTL
import com.dalvirel.app_cps.domain.models.EmergencyMode

import kotlin.math.abs

/**
 * Updates the dashboard for each step of the tutorial mode.
 */
internal class TutorialModeHandler(
    private val dashboard: DashboardFragment,
) : (TutorialMode?) -> Unit {

    /**
     * Implements the function type's invoke, so calling handler(mode) runs this. One call handles
     * exactly one step, and nothing here records which step ran before.
     */
    override fun invoke(mode: TutorialMode?) {
        // The helper must be non-null for every call, null mode included, because the double-bang
        // throws NullPointerException before the when is reached. The teardown branch nulls the
        // helper, so any call after teardown throws here.
        val tutorialModeCardView = dashboard.tutorialModeHelper!!.getRawCardView()
        // Throughout the branches, makeBlurry and makeTextBlurry are called with false to blur an
        // element and with true to clear it. Each clear happens in the step after the blur, so
        // skipping a step leaves that element blurred.
        when (mode) {
            // If the tutorial mode is on
            TutorialMode.STEP_0 -> {
                // Opening step: the card gets a null target with CENTER positions on both axes,
                // the same combination STEP_13 uses for the closing message, and nothing is
                // blurred.
                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_0.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = null,
                    vPos = VerticalPosition.CENTER,
                    hPos = HorizontalPosition.CENTER
                )
                // flash is called after every placement in this method. STEP_3 and STEP_5 neither
                // place nor flash the card, so it stays where the previous step left it.
                tutorialModeCardView.flash(true)
            }
            TutorialMode.STEP_1 -> {
                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_1.descriptionResId)
                // The FAB container is the target, and the card goes below its bottom edge.
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.mainFabContainer,
                    vPos = VerticalPosition.BELOW_BOTTOM,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Blur the emergency button
                dashboard.binding.mainEmergencyButton.makeBlurry(false)
            }
            TutorialMode.STEP_2 -> {
                // Undoes STEP_1's blur on the emergency button. This is the only branch that
                // clears it.
                dashboard.binding.mainEmergencyButton.makeBlurry(true) // De-blur
                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_2.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                // The card is now above the scroll view. The scroll below uses the chosen card's x
                // and y, which are relative to that card's parent. The card reaches the viewport
                // top only if that parent is the scroll view's content view. ScrollView clamps the
                // target to its scroll range, so a card near the end stops short.
                tutorialModeCardView.flash(true)


                // The training-status card is chosen when it is visible, otherwise the
                // introductory-training card. STEP_3 and STEP_4 repeat the same visibility test.
                // If the card's visibility changes between these steps, the icon stopped in STEP_4
                // is not the one started in STEP_3.
                val dashboardCardToQuickstartTraining =
                    if (dashboard.binding.dashboardCardTrainingStatus.isVisible) {
                        dashboard.binding.dashboardCardTrainingStatus.also {
                            // The chosen card's text is blurred here and stays blurred through
                            // STEP_3 until STEP_4 clears it. Its hand icon is made invisible
                            // rather than gone, so the icon keeps its layout space while hidden.
                            it.makeTextBlurry(false)
                            // Find the hand-tap and hide it
                            it.findViewById<ImageView>(R.id.iv_tutorial_training_status_hand_tap_icon)
                                .isInvisible = true
                        }
                    } else {
                        dashboard.binding.dashboardCardIntroductoryTraining.also {
                            it.makeTextBlurry(false)
                            // Find the hand-tap and hide it
                            it.findViewById<ImageView>(R.id.iv_tutorial_introductory_training_hand_tap_icon)
                                .isInvisible = true
                        }
                    }

                // Scroll to the selected card (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboardCardToQuickstartTraining.x.toInt(),
                    dashboardCardToQuickstartTraining.y.toInt()
                )
            }
            // STEP_3 keeps STEP_2's description and card position. It only shows and animates the
            // tap hint on the card picked by the same visibility test.
            TutorialMode.STEP_3 -> {
                val dashboardCardToQuickstartTraining =
                    if (dashboard.binding.dashboardCardTrainingStatus.isVisible) {

                        dashboard.binding.dashboardCardTrainingStatus.also {
                            it.makeTextBlurry(false)
                            it.findViewById<ImageView>(R.id.iv_tutorial_training_status_hand_tap_icon)
                                .also { v ->
                                    v.isVisible = true
                                    // STEP_4 stops whatever this shared field holds, so nothing
                                    // between STEP_3 and STEP_4 may replace it.
                                    dashboard.tutorialModeAnimator =
                                        v.getSingleTapAnimator()
                                    dashboard.startTutorialModeAnimatorForImageView(
                                        dashboard.tutorialModeAnimator,
                                        v
                                    )
                                }
                        }
                    } else {
                        dashboard.binding.dashboardCardIntroductoryTraining.also {
                            it.makeTextBlurry(false)

                            it.findViewById<ImageView>(R.id.iv_tutorial_introductory_training_hand_tap_icon)
                                .also { v ->

                                    v.isVisible = true
                                    dashboard.tutorialModeAnimator =
                                        v.getSingleTapAnimator()
                                    dashboard.startTutorialModeAnimatorForImageView(
                                        dashboard.tutorialModeAnimator,
                                        v
                                    )
                                }
                        }
                    }

                // Check if scroll needed
                val scrollViewRect =
                    Rect().also { dashboard.binding.scrollviewDashboardCards.getHitRect(it) }
                // getHitRect fills the rect with the scroll view's bounds in its parent's
                // coordinates, so its height is the viewport height. Take a 1000 px viewport and a
                // 700 px card: spareHeight is 300, the else branch runs, and the card's top is
                // scrolled to with 300 px of room below it.
                val spareHeight =
                    scrollViewRect.height() - dashboardCardToQuickstartTraining.height
                // A negative spare height means the card cannot fit in the viewport. The scroll target
                // then moves down by the overflow, so the card's bottom edge lines up with the
                // viewport's bottom. With y = 400 and spareHeight = -200, the target is 600, which
                // shows 600..1400, the card's bottom 800 px. Otherwise the card's top is scrolled
                // to.
                val position = if (spareHeight < 0)
                    dashboardCardToQuickstartTraining.x.toInt() to dashboardCardToQuickstartTraining.y.toInt() + abs(
                        spareHeight
                    )
                else
                    dashboardCardToQuickstartTraining.x.toInt() to dashboardCardToQuickstartTraining.y.toInt()

                // Scroll to the dashboardCard (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    position.first,
                    position.second
                )
            }
            // Ends the tap hint. The same visibility test as in STEP_2 and STEP_3 picks the card,
            // and its text blur is cleared. The icon becomes gone, so unlike in STEP_2 it no
            // longer takes layout space.
            TutorialMode.STEP_4 -> {
                // Stop animating and hiding the hand-tap icon
                if (dashboard.binding.dashboardCardTrainingStatus.isVisible) {
                    dashboard.binding.dashboardCardTrainingStatus.also {
                        it.makeTextBlurry(true) // De-Blur
                        // Find the hand-tap and hide it
                        it.findViewById<ImageView>(R.id.iv_tutorial_training_status_hand_tap_icon).also { v ->
                            v.isGone = true
                            // Stops the animator saved in STEP_3. The field is not cleared here,
                            // so it still refers to the stopped animator until STEP_5 replaces it.
                            dashboard.stopTutorialModeAnimatorForImageView(
                                dashboard.tutorialModeAnimator, v
                            )
                        }
                    }
                } else {
                    dashboard.binding.dashboardCardIntroductoryTraining.also {
                        it.makeTextBlurry(true) // De-Blur
                        // Find the hand-tap and hide it
                        it.findViewById<ImageView>(R.id.iv_tutorial_introductory_training_hand_tap_icon).also { v ->
                            v.isGone = true
                            dashboard.stopTutorialModeAnimatorForImageView(
                                dashboard.tutorialModeAnimator, v
                            )
                        }
                    }
                }


                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_4.descriptionResId)

                // Targets the FAB container as STEP_1 did, but centred on it instead of below its
                // bottom edge.
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.mainFabContainer,
                    vPos = VerticalPosition.CENTER,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Switches the repository to Training while this description is shown. STEP_5
                // switches back to Emergency, and teardown sets Emergency as well, so leaving the
                // tutorial from here does not keep Training active.
                dashboard.cprModeRepository.setCprMode(EmergencyMode.Training)
            }

            // STEP_5 changes neither the card's text nor its position. It only blurs the scroll
            // view's text and starts the swipe hint over it.
            TutorialMode.STEP_5 -> {
                dashboard.cprModeRepository.setCprMode(EmergencyMode.Emergency)

                // Blur scroll view
                dashboard.binding.scrollviewDashboardCards.makeTextBlurry(false)
                dashboard.binding.ivTutorialScrollviewHandSlideIcon.also { v ->
                    v.isVisible = true
                    // Overwrites the shared field with the swipe animator. STEP_6 stops it through
                    // the same field.
                    dashboard.tutorialModeAnimator =
                        v.getVerticalSwipeAnimator()
                    dashboard.startTutorialModeAnimatorForImageView(
                        dashboard.tutorialModeAnimator,
                        v
                    )
                }
            }
            // Clears STEP_5's blur and hides the swipe icon as gone. This starts a chain that
            // STEP_7 to STEP_10 follow: each step clears the element blurred by the step before,
            // puts the card above the scroll view, scrolls, and blurs one new element.
            TutorialMode.STEP_6 -> {
                // De-blur the scrollview
                dashboard.binding.scrollviewDashboardCards.makeTextBlurry(true)
                dashboard.binding.ivTutorialScrollviewHandSlideIcon.also { v ->
                    v.isGone = true
                    dashboard.stopTutorialModeAnimatorForImageView(
                        dashboard.tutorialModeAnimator,
                        v
                    )
                }
                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_6.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Scroll to the dashboardCardTrainingList to (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboard.binding.dashboardCardTrainingList.x.toInt(),
                    dashboard.binding.dashboardCardTrainingList.y.toInt()
                )

                // Blur the dashboardCardTrainingList
                dashboard.binding.dashboardCardTrainingList.makeTextBlurry(false)
            }

            // Scrolls to the user-assistance card and blurs the manual button. STEP_8 to STEP_10
            // scroll to the same card again, so among them only the blurred button changes.
            TutorialMode.STEP_7 -> {
                // De-blur the dashboardCardTrainingList
                dashboard.binding.dashboardCardTrainingList.makeTextBlurry(true)

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_7.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Scroll to the dashboardCardUserAssistance card (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboard.binding.dashboardCardUserAssistance.x.toInt(),
                    dashboard.binding.dashboardCardUserAssistance.y.toInt()
                )

                // Blur the dashboardManualButton
                dashboard.binding.dashboardManualButton.makeTextBlurry(false)
            }

            // Same placement and scroll as STEP_7. The quickstart button is the newly blurred
            // element.
            TutorialMode.STEP_8 -> {
                // De-blur the dashboardManualButton
                dashboard.binding.dashboardManualButton.makeTextBlurry(true)

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_8.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Scroll to the dashboardCardUserAssistance card (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboard.binding.dashboardCardUserAssistance.x.toInt(),
                    dashboard.binding.dashboardCardUserAssistance.y.toInt()
                )

                // Blur the dashboardQuickstartButton
                dashboard.binding.dashboardQuickstartButton.makeTextBlurry(false)
            }

            // Same placement and scroll as STEP_7. The help button is the newly blurred element.
            TutorialMode.STEP_9 -> {
                // De-blur the dashboardQuickstartButton
                dashboard.binding.dashboardQuickstartButton.makeTextBlurry(true)

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_9.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Scroll to the dashboardCardUserAssistance card (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboard.binding.dashboardCardUserAssistance.x.toInt(),
                    dashboard.binding.dashboardCardUserAssistance.y.toInt()
                )

                // Blur the dashboardHelpButton
                dashboard.binding.dashboardHelpButton.makeTextBlurry(false)
            }

            // Same placement and scroll as STEP_7. The help compendium button is the newly blurred
            // element, and STEP_11 clears it.
            TutorialMode.STEP_10 -> {
                // De-blur the dashboardHelpButton
                dashboard.binding.dashboardHelpButton.makeTextBlurry(true)

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_10.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.scrollviewDashboardCards,
                    vPos = VerticalPosition.ABOVE_TOP,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)

                // Scroll to the dashboardCardUserAssistance card (x,y)
                dashboard.binding.scrollviewDashboardCards.smoothScrollTo(
                    dashboard.binding.dashboardCardUserAssistance.x.toInt(),
                    dashboard.binding.dashboardCardUserAssistance.y.toInt()
                )

                // Blur the dashboardHelpCompendiumButton
                dashboard.binding.dashboardHelpCompendiumButton.makeTextBlurry(false)
            }

            // Leaves the card list: fullScroll with FOCUS_UP scrolls to the top, the compendium
            // blur from STEP_10 is cleared, and the card is narrowed and moved under the toolbar.
            TutorialMode.STEP_11 -> {
                // De-blur the dashboardHelpCompendiumButton
                dashboard.binding.dashboardHelpCompendiumButton.makeTextBlurry(true)

                // Scroll to head
                dashboard.binding.scrollviewDashboardCards.fullScroll(ScrollView.FOCUS_UP)

                // Sets the card to half the dashboard layout's current width, so 1080 px gives
                // 540. Before that layout has been measured, its width is 0 and so is the result.
                tutorialModeCardView.setWidth(
                    dashboard.binding.constraintlayoutDashboard.width / 2
                )

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_11.descriptionResId)

                // For orientation based on layout direction
                val orientation =
                    if (dashboard.context?.isLayoutDirectionRTL == true)
                        // A Toolbar's navigation icon sits on the start side, so the card goes
                        // left in left-to-right layouts and right in right-to-left ones. A null
                        // context, as for a detached fragment, counts as left-to-right.
                        HorizontalPosition.RIGHT else HorizontalPosition.LEFT

                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.dashboardToolbar,
                    vPos = VerticalPosition.BELOW_BOTTOM,
                    hPos = orientation
                )
                tutorialModeCardView.flash(true)

                // Blur navigation icon
                dashboard.binding.dashboardToolbar.makeNavigationIconBlurry(false)
            }

            // Clears STEP_11's navigation icon blur and sets the half width again, computed from
            // the layout's width at this call.
            TutorialMode.STEP_12 -> {
                // De-blur navigation icon
                dashboard.binding.dashboardToolbar.makeNavigationIconBlurry(true)

                tutorialModeCardView.setWidth(
                    dashboard.binding.constraintlayoutDashboard.width / 2
                )

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_12.descriptionResId)

                // For orientation based on layout direction
                val orientation =
                    if (dashboard.context?.isLayoutDirectionRTL == true)
                        // Mirror of STEP_11: the card goes to the toolbar's end side, right in
                        // left-to-right layouts and left in right-to-left ones.
                        HorizontalPosition.LEFT else HorizontalPosition.RIGHT

                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = dashboard.binding.dashboardToolbar,
                    vPos = VerticalPosition.BELOW_BOTTOM,
                    hPos = orientation
                )
                // Posts the blink runnable to the fragment's handler, and both STEP_13 and
                // teardown remove it. removeCallbacks only drops pending posts, so calling it when
                // nothing is pending has no effect.
                tutorialModeCardView.flash(true)

                // Blink the cp connection status icon
                dashboard.handler
                    .post(dashboard.cpConnStatusIconBlinkingRunnable)
            }

            // Closing step: stops the blinking started in STEP_12 and clears the menu items' blur
            // when the menu exists; a null menu skips that call. It then shows a final centred
            // card and records completion. The card stays up until a later call reaches teardown.
            TutorialMode.STEP_13 -> {
                // Stop blinking the icon
                dashboard.handler
                    .removeCallbacks(dashboard.cpConnStatusIconBlinkingRunnable)

                // De-blur menu items
                dashboard.menu?.makeMenuItemsBlurry(true)

                tutorialModeCardView.findViewById<TextView>(R.id.textview_description).text =
                    dashboard.getString(TutorialMode.STEP_13.descriptionResId)
                addToConstraintLayoutRelativeToItsFirstLevelChildView(
                    cardView = tutorialModeCardView,
                    constraintLayout = dashboard.binding.constraintlayoutDashboard,
                    targetView = null,
                    vPos = VerticalPosition.CENTER,
                    hPos = HorizontalPosition.CENTER
                )
                tutorialModeCardView.flash(true)
                // Completion is tracked here, not in teardown, so a tutorial ended by a null mode
                // before STEP_13 is not reported as completed.
                dashboard.onboardingProgressRepository.trackTutorialCompleted()
            }

            else -> {

                // Teardown, reached for null and for any mode not matched above. Emergency is set
                // again in case STEP_4 left Training active.
                dashboard.cprModeRepository.setCprMode(EmergencyMode.Emergency)

                /**
                 * Hide the tutorialMode card
                 * and show the main card (the rest of the cards)
                 */
                dashboard.handler
                    .removeCallbacks(dashboard.cpConnStatusIconBlinkingRunnable)
                // The card is detached while the helper is still referenced. Once the field is
                // nulled on the next line, nothing here can reach the helper.
                dashboard.tutorialModeHelper?.removeCardViewFromParentView()
                dashboard.tutorialModeHelper = null
                // Stop Moving Hand animator
                dashboard.stopTutorialModeAnimatorForMovingImageViews(dashboard.tutorialModeAnimator)
                // The animator is handed over for stopping before the field is cleared, because
                // nothing else here holds it afterwards.
                dashboard.tutorialModeAnimator = null
                // Leave the tutorial mode view
                dashboard.setTutorialModeView(
                    dashboard.binding.dashboardToolbar,
                    dashboard.menu,
                    dashboard.binding.mainEmergencyButton,
                    dashboard.binding.mainEmergencyTitle,
                    dashboard.binding.scrollviewDashboardCards,
                    false
                )
                // Save the false to not do tutorial mode any more
                dashboard.prefs.set(R.string.pref_start_tutorial, false)

                /**
                 * After Tutorial is finished:
                 * Also we need to keep the cards updated.
                 */
                dashboard.autoRecalculateStartTrainingCardAndDisplay()
                // Both cards are recalculated after setTutorialModeView has been called with
                // false. activity is null when the fragment is detached, and then the options menu
                // is not invalidated.
                dashboard.autoRecalculateCpxStatusCardsAndDisplay()


                // Also re-invalidate option menu
                dashboard.activity?.invalidateOptionsMenu()
            }
        }
    }
}
