/*
 * Binds the views of R.layout.customview_feedback_metronome. Both inflate overloads end in bind,
 * which resolves seven required children by ID in a fixed order and returns them as fields of one
 * object. The recommendation entry is a nested layout, so bind finds its root view and hands it to
 * IncRecommendationBinding.bind. That nested binding is exposed instead of a plain view. Any
 * absent view stops binding with an exception, so the layout and this class must change together.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.lib_ui.R
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationTextureView

class CustomviewFeedbackMetronomeBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val feedbackBeepFlashFrame: FrameLayout,
    @JvmField val feedbackRecommendationText: IncRecommendationBinding,
    @JvmField val feedbackSimpleAnimationView: CustomAnimationTextureView,
    @JvmField val feedbackSimpleProgressBar: ProgressBar,
    @JvmField val feedbackSimpleProgressText: TextView,
    @JvmField val metronomeDescription: TextView,
    @JvmField val metronomeTitle: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CustomviewFeedbackMetronomeBinding {
            // The one-argument form inflates with no parent and attaches nothing, so the root's
            // layout_ attributes have no parent to build layout params from.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): CustomviewFeedbackMetronomeBinding {
            // Inflating with false returns the layout's own root, which bind needs. When attaching
            // is requested, the view is added to parent afterwards by hand.
            val root = inflater.inflate(R.layout.customview_feedback_metronome, parent, false)
            if (attachToParent) {
                // The !! throws a NullPointerException when attachToParent is true and parent is
                // null, before any binding happens.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CustomviewFeedbackMetronomeBinding {
            // findChildViewById searches only the descendants of rootView. A null result becomes a
            // NullPointerException naming the missing resource, so the first absent view in this
            // order is the one reported.
            val feedbackBeepFlashFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.feedback_beep_flash_frame)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_beep_flash_frame))
            
            // Looked up as a plain View, since only IncRecommendationBinding.bind, called next,
            // works with its concrete type and its children.
            val feedbackRecommendationTextView = ViewBindings.findChildViewById<View>(rootView, R.id.feedback_recommendation_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_recommendation_text))
                
            // Any exception raised while binding the nested layout passes through unchanged and
            // aborts this bind too.
            val feedbackRecommendationText = IncRecommendationBinding.bind(feedbackRecommendationTextView)

            val feedbackSimpleAnimationView = ViewBindings.findChildViewById<CustomAnimationTextureView>(rootView, R.id.feedback_simple_animation_view)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_animation_view))

            val feedbackSimpleProgressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.feedback_simple_progress_bar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_progress_bar))

            val feedbackSimpleProgressText = ViewBindings.findChildViewById<TextView>(rootView, R.id.feedback_simple_progress_text)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.feedback_simple_progress_text))

            val metronomeDescription = ViewBindings.findChildViewById<TextView>(rootView, R.id.metronome_description)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.metronome_description))

            val metronomeTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.metronome_title)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.metronome_title))

            // Arguments are positional and must follow the constructor's parameter order. The root
            // cast throws ClassCastException if the layout's top element is not a
            // ConstraintLayout, since no lookup above checks the root's type.
            return CustomviewFeedbackMetronomeBinding(
                rootView as ConstraintLayout,
                feedbackBeepFlashFrame,
                feedbackRecommendationText,
                feedbackSimpleAnimationView,
                feedbackSimpleProgressBar,
                feedbackSimpleProgressText,
                metronomeDescription,
                metronomeTitle
            )
        }
    }
}
