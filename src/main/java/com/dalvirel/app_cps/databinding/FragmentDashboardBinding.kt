/*
 * Gives typed access to the views of the dashboard layout: its cards with their buttons, texts and
 * titles, the help links, the toolbar, the tutorial overlay with its hand icons, and the emergency
 * button area. Callers then use these references instead of looking views up by id. inflate builds
 * the tree from R.layout.fragment_dashboard, attaches it to a parent if asked, and hands it to
 * bind. bind resolves each required id under the root, casts it to its declared class, and either
 * builds the binding or stops at the first absent view through bindingError. Callers can also call
 * bind directly on a tree they already hold, as long as its root is a ConstraintLayout that
 * contains every listed id. The binding keeps no state beyond these references and never changes
 * the views.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.dashboard.BigEmergencyFab
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

import androidx.viewbinding.ViewBinding

import androidx.viewbinding.ViewBindings

/**
 * Holds one non-null reference per view. Because the constructor is private, instances come only
 * from bind, so every field has already been found and type-checked. rootView and
 * constraintlayoutDashboard receive the same object.
 */
class FragmentDashboardBinding private constructor(
    private val rootView: ConstraintLayout,
    val buttonTutorialSkip: Button,
    val constraintlayoutDashboard: ConstraintLayout,
    val dashboardCardContainer: LinearLayout,
    val dashboardCardFeedback: MaterialCardView,
    val dashboardCardIntroductoryTraining: MaterialCardView,
    val dashboardCardIntroductoryTrainingButton: MaterialButton,
    val dashboardCardIntroductoryTrainingText: TextView,
    val dashboardCardIntroductoryTrainingTitle: TextView,
    val dashboardCardSocStatus: MaterialCardView,
    val dashboardCardSocStatusButton: MaterialButton,
    val dashboardCardSocStatusText: TextView,
    val dashboardCardSocStatusTitle: TextView,
    val dashboardCardSohStatus: MaterialCardView,
    val dashboardCardSohStatusButton: MaterialButton,
    val dashboardCardSohStatusText: TextView,
    val dashboardCardSohStatusTitle: TextView,
    val dashboardCardTrainingList: MaterialCardView,
    val dashboardCardTrainingListButton: MaterialButton,
    val dashboardCardTrainingListText: TextView,
    val dashboardCardTrainingListTitle: TextView,
    val dashboardCardTrainingStatus: MaterialCardView,
    val dashboardCardTrainingStatusButton: MaterialButton,
    val dashboardCardTrainingStatusText: TextView,
    val dashboardCardTrainingStatusTitle: TextView,
    val dashboardCardUserAssistance: MaterialCardView,
    val dashboardFeedbackNegativeButton: MaterialButton,
    val dashboardFeedbackPositiveButton: MaterialButton,
    val dashboardHelpButton: MaterialTextView,
    val dashboardHelpCompendiumButton: MaterialTextView,
    val dashboardManualButton: MaterialTextView,
    val dashboardQuickstartButton: MaterialTextView,
    val dashboardToolbar: MaterialToolbar,
    val framelayoutTutorialOverlay: FrameLayout,
    val ivTutorialIntroductoryTrainingHandTapIcon: ImageView,
    val ivTutorialScrollviewHandSlideIcon: ImageView,
    val ivTutorialTrainingStatusHandTapIcon: ImageView,
    val mainEmergencyButton: BigEmergencyFab,
    val mainEmergencySubtitle: TextView,
    val mainEmergencyTitle: TextView,
    val mainFabContainer: ConstraintLayout,
    val scrollviewDashboardCards: ScrollView,
    val spaceTutorialSeparatorForLastDashboardCard: Space
) : ViewBinding {
    // Overrides ViewBinding's root with the narrower ConstraintLayout type, so callers need no
    // cast; it returns the same instance as constraintlayoutDashboard.
    override fun getRoot(): ConstraintLayout = rootView

    // No state is kept here between calls, and each call yields a new binding over the views it
    // inflates or is given.
    companion object {
        /**
         * Inflates with no parent and leaves the view detached, so the root's XML layout params
         * are not resolved against any container and the caller must place getRoot() into a
         * hierarchy itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDashboardBinding = inflate(inflater, null, false)

        /**
         * Passing attachToParent as true with a null parent throws a NullPointerException at
         * parent!!, after inflation has already run.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDashboardBinding {
            // attachToRoot is always false so the inflater returns the layout's own root rather
            // than the parent. Supplying parent still lets the inflater build the root's layout
            // params for that parent's type.
            val root = inflater.inflate(R.layout.fragment_dashboard, parent, false)
            // Attaching by hand keeps root pointing at the layout root; addView appends it as the
            // last child of parent.
            if (attachToParent) {
                parent!!.addView(root)
            }
            // bind runs after any attach, so a failure here leaves root already added to parent.
            return bind(root)
        }

        /**
         * The Nothing return type lets each lookup in bind use this call as the right side of an
         * elvis operator in place of any view type; it never returns normally.
         */
        private fun bindingError(rootView: View, id: Int): Nothing {
            // Turns the numeric id into its package:type/name form for the message;
            // getResourceName throws Resources.NotFoundException instead if these resources do not
            // know the id.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Accepts any view tree, not only one from inflate. If rootView is not a ConstraintLayout,
         * the cast below throws ClassCastException, and that only happens after the first lookup
         * has succeeded.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentDashboardBinding {
            // findChildViewById searches the views under rootView but not rootView itself, and
            // yields null when nothing matches. The cast to Button? lets null through but throws
            // ClassCastException when a view of another class holds the id, so only an absent view
            // reaches bindingError. Every lookup below follows this pattern, and a failure at any
            // step stops the ones after it.
            val buttonTutorialSkip = ViewBindings.findChildViewById<View>(rootView, R.id.button_tutorial_skip) as Button? ?: return bindingError(rootView, R.id.button_tutorial_skip)
            // The root view itself is the dashboard's constraint layout.
            val constraintlayoutDashboard = rootView as ConstraintLayout
            // The search reaches views at any depth under rootView, so nesting in the XML does not
            // change whether this lookup succeeds.
            val dashboardCardContainer = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_container) as LinearLayout? ?: return bindingError(rootView, R.id.dashboard_card_container)
            val dashboardCardFeedback = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_feedback) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_feedback)
            // Each card is resolved separately from its button, text and title, so a card missing
            // any one of those four fails the whole bind.
            val dashboardCardIntroductoryTraining = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_introductory_training) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_introductory_training)
            val dashboardCardIntroductoryTrainingButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_introductory_training_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_card_introductory_training_button)
            val dashboardCardIntroductoryTrainingText = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_introductory_training_text) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_introductory_training_text)
            val dashboardCardIntroductoryTrainingTitle = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_introductory_training_title) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_introductory_training_title)
            // The card and its three parts are four independent lookups; bind never checks that
            // the parts sit inside the card.
            val dashboardCardSocStatus = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soc_status) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_soc_status)
            val dashboardCardSocStatusButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soc_status_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_card_soc_status_button)
            val dashboardCardSocStatusText = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soc_status_text) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_soc_status_text)
            val dashboardCardSocStatusTitle = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soc_status_title) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_soc_status_title)
            // Same four-lookup group as the card above, each cast to MaterialCardView,
            // MaterialButton or TextView.
            val dashboardCardSohStatus = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soh_status) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_soh_status)
            val dashboardCardSohStatusButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soh_status_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_card_soh_status_button)
            val dashboardCardSohStatusText = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soh_status_text) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_soh_status_text)
            val dashboardCardSohStatusTitle = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_soh_status_title) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_soh_status_title)
            // A MaterialTextView or other TextView subclass at a text or title id still passes the
            // TextView cast.
            val dashboardCardTrainingList = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_list) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_training_list)
            val dashboardCardTrainingListButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_list_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_card_training_list_button)
            val dashboardCardTrainingListText = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_list_text) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_training_list_text)
            val dashboardCardTrainingListTitle = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_list_title) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_training_list_title)
            // Last card group with a button; the cards after it are resolved without child
            // lookups.
            val dashboardCardTrainingStatus = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_status) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_training_status)
            val dashboardCardTrainingStatusButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_status_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_card_training_status_button)
            val dashboardCardTrainingStatusText = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_status_text) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_training_status_text)
            val dashboardCardTrainingStatusTitle = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_training_status_title) as TextView? ?: return bindingError(rootView, R.id.dashboard_card_training_status_title)
            // Only the card itself is required here; none of its children are bound by id under
            // its name.
            val dashboardCardUserAssistance = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_card_user_assistance) as MaterialCardView? ?: return bindingError(rootView, R.id.dashboard_card_user_assistance)
            // These buttons are found anywhere under rootView, independently of the feedback card
            // lookup above.
            val dashboardFeedbackNegativeButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_feedback_negative_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_feedback_negative_button)
            val dashboardFeedbackPositiveButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_feedback_positive_button) as MaterialButton? ?: return bindingError(rootView, R.id.dashboard_feedback_positive_button)
            // These four are cast to MaterialTextView, not MaterialButton. MaterialButton is not a
            // MaterialTextView, so the layout must declare MaterialTextView or a subclass at each
            // of these ids, or the cast throws.
            val dashboardHelpButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_help_button) as MaterialTextView? ?: return bindingError(rootView, R.id.dashboard_help_button)
            val dashboardHelpCompendiumButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_help_compendium_button) as MaterialTextView? ?: return bindingError(rootView, R.id.dashboard_help_compendium_button)
            val dashboardManualButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_manual_button) as MaterialTextView? ?: return bindingError(rootView, R.id.dashboard_manual_button)
            val dashboardQuickstartButton = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_quickstart_button) as MaterialTextView? ?: return bindingError(rootView, R.id.dashboard_quickstart_button)
            // Requires MaterialToolbar or a subclass; a plain Toolbar at this id fails the cast.
            val dashboardToolbar = ViewBindings.findChildViewById<View>(rootView, R.id.dashboard_toolbar) as MaterialToolbar? ?: return bindingError(rootView, R.id.dashboard_toolbar)
            // The tutorial overlay and its icons are required on every bind, even when no tutorial
            // is shown.
            val framelayoutTutorialOverlay = ViewBindings.findChildViewById<View>(rootView, R.id.framelayout_tutorial_overlay) as FrameLayout? ?: return bindingError(rootView, R.id.framelayout_tutorial_overlay)
            val ivTutorialIntroductoryTrainingHandTapIcon = ViewBindings.findChildViewById<View>(rootView, R.id.iv_tutorial_introductory_training_hand_tap_icon) as ImageView? ?: return bindingError(rootView, R.id.iv_tutorial_introductory_training_hand_tap_icon)
            val ivTutorialScrollviewHandSlideIcon = ViewBindings.findChildViewById<View>(rootView, R.id.iv_tutorial_scrollview_hand_slide_icon) as ImageView? ?: return bindingError(rootView, R.id.iv_tutorial_scrollview_hand_slide_icon)
            val ivTutorialTrainingStatusHandTapIcon = ViewBindings.findChildViewById<View>(rootView, R.id.iv_tutorial_training_status_hand_tap_icon) as ImageView? ?: return bindingError(rootView, R.id.iv_tutorial_training_status_hand_tap_icon)
            // The view at this id must be BigEmergencyFab or a subclass of it, or the cast throws
            // ClassCastException.
            val mainEmergencyButton = ViewBindings.findChildViewById<View>(rootView, R.id.main_emergency_button) as BigEmergencyFab? ?: return bindingError(rootView, R.id.main_emergency_button)
            val mainEmergencySubtitle = ViewBindings.findChildViewById<View>(rootView, R.id.main_emergency_subtitle) as TextView? ?: return bindingError(rootView, R.id.main_emergency_subtitle)
            val mainEmergencyTitle = ViewBindings.findChildViewById<View>(rootView, R.id.main_emergency_title) as TextView? ?: return bindingError(rootView, R.id.main_emergency_title)
            // A nested ConstraintLayout distinct from the root, so the root cast earlier does not
            // cover it.
            val mainFabContainer = ViewBindings.findChildViewById<View>(rootView, R.id.main_fab_container) as ConstraintLayout? ?: return bindingError(rootView, R.id.main_fab_container)
            val scrollviewDashboardCards = ViewBindings.findChildViewById<View>(rootView, R.id.scrollview_dashboard_cards) as ScrollView? ?: return bindingError(rootView, R.id.scrollview_dashboard_cards)
            // Last lookup; once it passes, every argument needed below is non-null.
            val spaceTutorialSeparatorForLastDashboardCard = ViewBindings.findChildViewById<View>(rootView, R.id.space_tutorial_separator_for_last_dashboard_card) as Space? ?: return bindingError(rootView, R.id.space_tutorial_separator_for_last_dashboard_card)
            // constraintlayoutDashboard is passed twice, first as the private rootView behind
            // getRoot and then as the public field, so both return the same instance.
            return FragmentDashboardBinding(constraintlayoutDashboard, buttonTutorialSkip, constraintlayoutDashboard, dashboardCardContainer, dashboardCardFeedback, dashboardCardIntroductoryTraining, dashboardCardIntroductoryTrainingButton, dashboardCardIntroductoryTrainingText, dashboardCardIntroductoryTrainingTitle, dashboardCardSocStatus, dashboardCardSocStatusButton, dashboardCardSocStatusText, dashboardCardSocStatusTitle, dashboardCardSohStatus, dashboardCardSohStatusButton, dashboardCardSohStatusText, dashboardCardSohStatusTitle, dashboardCardTrainingList, dashboardCardTrainingListButton, dashboardCardTrainingListText, dashboardCardTrainingListTitle, dashboardCardTrainingStatus, dashboardCardTrainingStatusButton, dashboardCardTrainingStatusText, dashboardCardTrainingStatusTitle, dashboardCardUserAssistance, dashboardFeedbackNegativeButton, dashboardFeedbackPositiveButton, dashboardHelpButton, dashboardHelpCompendiumButton, dashboardManualButton, dashboardQuickstartButton, dashboardToolbar, framelayoutTutorialOverlay, ivTutorialIntroductoryTrainingHandTapIcon, ivTutorialScrollviewHandSlideIcon, ivTutorialTrainingStatusHandTapIcon, mainEmergencyButton, mainEmergencySubtitle, mainEmergencyTitle, mainFabContainer, scrollviewDashboardCards, spaceTutorialSeparatorForLastDashboardCard)
        }
    }
}
