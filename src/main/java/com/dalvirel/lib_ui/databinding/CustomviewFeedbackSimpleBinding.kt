/*
 * Binds R.layout.customview_feedback_simple. inflate creates the root, and bind collects eleven
 * required children into one object, failing with a NullPointerException that names the first ID
 * not found. Three of the children are nested layouts whose roots go to IncAutopilotSimpleBinding,
 * IncVentilateBinding and IncRecommendationBinding, and those bindings are stored instead of the
 * views. It shares IDs such as feedback_beep_flash_frame and training_session_countdown with the
 * professional binding. In place of the bar, arrow and guideline views it uses the simple
 * autopilot binding plus an animation view, progress bar and progress text.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.ui.feedback.ErcView
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationTextureView

class CustomviewFeedbackSimpleBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val debugCalibratingIndicator: AppCompatImageView,
    @JvmField val feedbackAutopilot: IncAutopilotSimpleBinding,
    @JvmField val feedbackBeepFlashFrame: FrameLayout,
    @JvmField val feedbackGuidanceErcView: ErcView,
    @JvmField val feedbackGuidanceGroup: Group,
    @JvmField val feedbackGuidanceVentilate: IncVentilateBinding,
    @JvmField val feedbackRecommendationText: IncRecommendationBinding,
    @JvmField val feedbackSimpleAnimationView: CustomAnimationTextureView,
    @JvmField val feedbackSimpleProgressBar: ProgressBar,
    @JvmField val feedbackSimpleProgressText: TextView,
    @JvmField val trainingSessionCountdown: TextView
) : ViewBinding {
    /**
     * Overrides the ViewBinding return type with ConstraintLayout, so callers need no cast to
     * reach the root's layout features.
     */
    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CustomviewFeedbackSimpleBinding {
            // The one-argument form uses no parent and attaches nothing, so the root's layout_
            // attributes get no parent-built layout params.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): CustomviewFeedbackSimpleBinding {
            // Inflating with false returns the layout's own root, which bind needs, while a given
            // parent still supplies fitting layout params.
            val root = inflater.inflate(R.layout.customview_feedback_simple, parent, false)
            if (attachToParent) {
                // Attaches by hand after inflation. The !! throws a NullPointerException if
                // attachToParent is true but parent is null.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CustomviewFeedbackSimpleBinding {
            // findChildViewById searches only the descendants of rootView. Lookups run in this
            // fixed order, so the first missing ID is the one named in the exception.
            val debugCalibratingIndicator = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.debug_calibrating_indicator)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.debug_calibrating_indicator))

            // Fetched as a plain View because only IncAutopilotSimpleBinding.bind, on the next
            // line, deals with its concrete type and children.
            val feedbackAutopilotView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_autopilot)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_autopilot))
            // Any failure inside the nested binding propagates unchanged and stops this bind
            // before the remaining lookups.
            val feedbackAutopilot = IncAutopilotSimpleBinding.bind(feedbackAutopilotView)

            val feedbackBeepFlashFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.feedback_beep_flash_frame)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_beep_flash_frame))

            val feedbackGuidanceErcView = ViewBindings.findChildViewById<ErcView>(rootView, R.id.feedback_guidance_erc_view)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_erc_view))

            val feedbackGuidanceGroup = ViewBindings.findChildViewById<Group>(rootView, R.id.feedback_guidance_group)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_group))

            val feedbackGuidanceVentilateView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_guidance_ventilate)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_ventilate))
            // IncVentilateBinding is also used by the professional binding for the same ID, so
            // changes to that nested layout affect both.
            val feedbackGuidanceVentilate = IncVentilateBinding.bind(feedbackGuidanceVentilateView)

            val feedbackRecommendationTextView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_recommendation_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_recommendation_text))
            // The recommendation include is bound the same way here as in the metronome and
            // professional bindings.
            val feedbackRecommendationText = IncRecommendationBinding.bind(feedbackRecommendationTextView)

            val feedbackSimpleAnimationView = ViewBindings.findChildViewById<CustomAnimationTextureView>(rootView, R.id.feedback_simple_animation_view)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_animation_view))

            val feedbackSimpleProgressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.feedback_simple_progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_progress_bar))

            val feedbackSimpleProgressText = ViewBindings.findChildViewById<TextView>(rootView, R.id.feedback_simple_progress_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_progress_text))

            // This is the last lookup. Reaching the constructor means all eleven children were
            // found.
            val trainingSessionCountdown = ViewBindings.findChildViewById<TextView>(rootView, R.id.training_session_countdown)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.training_session_countdown))

            // Arguments are positional and must match the constructor's order, with TextViews such
            // as feedbackSimpleProgressText and trainingSessionCountdown easy to swap. The cast
            // throws ClassCastException if the layout's top element is not a ConstraintLayout.
            return CustomviewFeedbackSimpleBinding(
                rootView as ConstraintLayout,
                debugCalibratingIndicator,
                feedbackAutopilot,
                feedbackBeepFlashFrame,
                feedbackGuidanceErcView,
                feedbackGuidanceGroup,
                feedbackGuidanceVentilate,
                feedbackRecommendationText,
                feedbackSimpleAnimationView,
                feedbackSimpleProgressBar,
                feedbackSimpleProgressText,
                trainingSessionCountdown
            )
        }
    }
}
