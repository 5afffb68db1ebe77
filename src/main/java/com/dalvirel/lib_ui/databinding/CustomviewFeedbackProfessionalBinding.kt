/*
 * Binds R.layout.customview_feedback_professional. The two inflate overloads produce the root, and
 * bind turns it into one object holding twenty-three required children. bind resolves the views
 * one at a time, from constraintLayout to trainingSessionCountdown, and stops at the first missing
 * one with a NullPointerException naming its resource. Three entries (feedback_autopilot,
 * feedback_guidance_ventilate and feedback_recommendation_text) are nested layouts. Their roots
 * are found as plain views and passed to IncAutopilotExpertBinding, IncVentilateBinding and
 * IncRecommendationBinding, whose bindings become the fields. All fields are fixed at construction
 * and never looked up again.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.ui.feedback.ErcView
import com.dalvirel.lib_ui.ui.feedback.professional.FeedbackBarTextureView

class CustomviewFeedbackProfessionalBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val constraintLayout: ConstraintLayout,
    @JvmField val debugCalibratingIndicator: AppCompatImageView,
    @JvmField val feedbackAutopilot: IncAutopilotExpertBinding,
    @JvmField val feedbackBeepFlashFrame: FrameLayout,
    @JvmField val feedbackGuidanceErcView: ErcView,
    @JvmField val feedbackGuidanceGroup: Group,
    @JvmField val feedbackGuidanceVentilate: IncVentilateBinding,
    @JvmField val feedbackProfessionalArrowDepthDown: AppCompatImageView,
    @JvmField val feedbackProfessionalArrowDepthUp: AppCompatImageView,
    @JvmField val feedbackProfessionalArrowRecoilUp: AppCompatImageView,
    @JvmField val feedbackProfessionalDepthBar: FrameLayout,
    @JvmField val feedbackProfessionalImageBackdrop: ImageView,
    @JvmField val feedbackProfessionalProgressBar: ProgressBar,
    @JvmField val feedbackProfessionalProgressText: TextView,
    @JvmField val feedbackProfessionalRecoilBar: FrameLayout,
    @JvmField val feedbackProfessionalTextureView: FeedbackBarTextureView,
    @JvmField val feedbackRecommendationText: IncRecommendationBinding,
    @JvmField val guideBottom: Guideline,
    @JvmField val guideBottomLimit: Guideline,
    @JvmField val guideEnd: Guideline,
    @JvmField val guideStart: Guideline,
    @JvmField val guideTop: Guideline,
    @JvmField val trainingSessionCountdown: TextView
) : ViewBinding {
    /**
     * Overrides the ViewBinding return type with ConstraintLayout, so callers get the concrete
     * root type without a cast.
     */
    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CustomviewFeedbackProfessionalBinding {
            // With no parent the root's layout_ attributes have nothing to build params from, and
            // the view is left unattached for the caller to place.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): CustomviewFeedbackProfessionalBinding {
            // Inflating with false keeps the returned view as the layout root, which bind
            // requires, while a non-null parent still supplies matching layout params.
            val root = inflater.inflate(R.layout.customview_feedback_professional, parent, false)
            if (attachToParent) {
                // Attaches by hand after inflation. The !! throws if attachToParent is true and
                // parent is null, before bind runs.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CustomviewFeedbackProfessionalBinding {
            // findChildViewById searches only below rootView, so this field is a descendant with
            // the ID constraintLayout. It is never the root itself, even though both are
            // ConstraintLayouts.
            val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.constraintLayout)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.constraintLayout))

            val debugCalibratingIndicator = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.debug_calibrating_indicator)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.debug_calibrating_indicator))

            // Fetched as a plain View because its concrete type matters only to
            // IncAutopilotExpertBinding.bind on the next line. This presence check runs before any
            // of the nested binding's own lookups.
            val feedbackAutopilotView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_autopilot)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_autopilot))
            // Any exception thrown while binding the nested layout passes through unchanged and
            // stops this bind as well, so later fields are never resolved.
            val feedbackAutopilot = IncAutopilotExpertBinding.bind(feedbackAutopilotView)

            val feedbackBeepFlashFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.feedback_beep_flash_frame)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_beep_flash_frame))

            val feedbackGuidanceErcView = ViewBindings.findChildViewById<ErcView>(rootView, R.id.feedback_guidance_erc_view)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_erc_view))

            // A ConstraintLayout Group is itself a View, so findChildViewById can return it like
            // any other child, and it is just as required.
            val feedbackGuidanceGroup = ViewBindings.findChildViewById<Group>(rootView, R.id.feedback_guidance_group)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_group))

            val feedbackGuidanceVentilateView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_guidance_ventilate)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_guidance_ventilate))
            // Follows the same pattern as the autopilot include: the plain root view is found
            // first, then the include's own binding is built from it.
            val feedbackGuidanceVentilate = IncVentilateBinding.bind(feedbackGuidanceVentilateView)

            val feedbackProfessionalArrowDepthDown = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.feedback_professional_arrow_depth_down)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_arrow_depth_down))

            val feedbackProfessionalArrowDepthUp = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.feedback_professional_arrow_depth_up)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_arrow_depth_up))

            val feedbackProfessionalArrowRecoilUp = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.feedback_professional_arrow_recoil_up)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_arrow_recoil_up))

            val feedbackProfessionalDepthBar = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.feedback_professional_depth_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_depth_bar))

            val feedbackProfessionalImageBackdrop = ViewBindings.findChildViewById<ImageView>(rootView, R.id.feedback_professional_image_backdrop)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_image_backdrop))

            val feedbackProfessionalProgressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.feedback_professional_progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_progress_bar))

            val feedbackProfessionalProgressText = ViewBindings.findChildViewById<TextView>(rootView, R.id.feedback_professional_progress_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_progress_text))

            val feedbackProfessionalRecoilBar = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.feedback_professional_recoil_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_recoil_bar))

            val feedbackProfessionalTextureView = ViewBindings.findChildViewById<FeedbackBarTextureView>(rootView, R.id.feedback_professional_texture_view)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_professional_texture_view))

            val feedbackRecommendationTextView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_recommendation_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_recommendation_text))
            // The same IncRecommendationBinding is used by the simple and metronome bindings, so a
            // change to that nested layout affects all three.
            val feedbackRecommendationText = IncRecommendationBinding.bind(feedbackRecommendationTextView)

            // Five Guideline lookups follow. Guideline is a View too, so a layout that drops one
            // fails binding even if no caller ever reads that field.
            val guideBottom = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guide_bottom)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guide_bottom))

            val guideBottomLimit = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guide_bottom_limit)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guide_bottom_limit))

            val guideEnd = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guide_end)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guide_end))

            val guideStart = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guide_start)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guide_start))

            val guideTop = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guide_top)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guide_top))

            // This is the last lookup. Reaching the constructor means all twenty-three children
            // were found.
            val trainingSessionCountdown = ViewBindings.findChildViewById<TextView>(rootView, R.id.training_session_countdown)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.training_session_countdown))

            // Arguments are positional and must match the constructor's parameter order, since
            // several share a type, such as the three AppCompatImageView arrows and the five
            // Guidelines. The root cast throws ClassCastException if the layout's top element is
            // not a ConstraintLayout.
            return CustomviewFeedbackProfessionalBinding(
                rootView as ConstraintLayout,
                constraintLayout,
                debugCalibratingIndicator,
                feedbackAutopilot,
                feedbackBeepFlashFrame,
                feedbackGuidanceErcView,
                feedbackGuidanceGroup,
                feedbackGuidanceVentilate,
                feedbackProfessionalArrowDepthDown,
                feedbackProfessionalArrowDepthUp,
                feedbackProfessionalArrowRecoilUp,
                feedbackProfessionalDepthBar,
                feedbackProfessionalImageBackdrop,
                feedbackProfessionalProgressBar,
                feedbackProfessionalProgressText,
                feedbackProfessionalRecoilBar,
                feedbackProfessionalTextureView,
                feedbackRecommendationText,
                guideBottom,
                guideBottomLimit,
                guideEnd,
                guideStart,
                guideTop,
                trainingSessionCountdown
            )
        }
    }
}
