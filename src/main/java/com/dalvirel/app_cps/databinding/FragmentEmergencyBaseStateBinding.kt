/*
 * Holds typed references to the nine views of the emergency-state layout, so callers do not repeat
 * ID lookups. Callers get an instance either from inflate, which builds the layout and then hands
 * the root to bind, or from bind on a view tree that already exists. bind looks up each child by
 * ID in a fixed order and throws through missingId at the first one that is absent. A returned
 * binding therefore has every field set. The root is cast to ConstraintLayout, and getRoot returns
 * that same object.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import pl.droidsonroids.gif.GifImageView

/**
 * The constructor is private, so bind is the only way to create an instance, and that is what
 * keeps every view field non-null.
 */
class FragmentEmergencyBaseStateBinding private constructor(
    private val rootView: ConstraintLayout,
    val emergencyStateBody: MaterialTextView,
    val emergencyStateDebugInfo: TextView,
    val emergencyStateImageContainer: LinearLayout,
    val emergencyStateImageview: GifImageView,
    val emergencyStateInfoContainer: LinearLayout,
    val emergencyStateNoButton: MaterialButton,
    val emergencyStateTitle: MaterialTextView,
    val emergencyStateYesButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentEmergencyBaseStateBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEmergencyBaseStateBinding {
            // attachToRoot is always false here, even when attaching, and the view is added by
            // hand below. The parent is still passed so the root's layout parameters are resolved
            // against it.
            val root = inflater.inflate(R.layout.fragment_emergency_base_state, parent, false)
            if (attachToParent) {
                // If attachToParent is true while parent is null, the non-null assertion throws
                // NullPointerException before any lookup runs.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentEmergencyBaseStateBinding {
            // findChildViewById searches the descendants of rootView by ID. The checks run in the
            // constructor's field order, so when several IDs are missing, only the first one, here
            // the body, is reported.
            val emergencyStateBody: MaterialTextView? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_body)
            if (emergencyStateBody == null) {
                return missingId(rootView, R.id.emergency_state_body)
            }
            val emergencyStateDebugInfo: TextView? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_debug_info)
            if (emergencyStateDebugInfo == null) {
                return missingId(rootView, R.id.emergency_state_debug_info)
            }
            val emergencyStateImageContainer: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_image_container)
            if (emergencyStateImageContainer == null) {
                return missingId(rootView, R.id.emergency_state_image_container)
            }
            val emergencyStateImageview: GifImageView? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_imageview)
            if (emergencyStateImageview == null) {
                return missingId(rootView, R.id.emergency_state_imageview)
            }
            val emergencyStateInfoContainer: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_info_container)
            if (emergencyStateInfoContainer == null) {
                return missingId(rootView, R.id.emergency_state_info_container)
            }
            val emergencyStateNoButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_no_button)
            if (emergencyStateNoButton == null) {
                return missingId(rootView, R.id.emergency_state_no_button)
            }
            val emergencyStateTitle: MaterialTextView? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_title)
            if (emergencyStateTitle == null) {
                return missingId(rootView, R.id.emergency_state_title)
            }
            val emergencyStateYesButton: MaterialButton? = ViewBindings.findChildViewById(rootView, R.id.emergency_state_yes_button)
            if (emergencyStateYesButton == null) {
                return missingId(rootView, R.id.emergency_state_yes_button)
            }
            // Every child was found by this point. The cast still requires the layout's root
            // element to be a ConstraintLayout, and any other root type throws ClassCastException.
            return FragmentEmergencyBaseStateBinding(
                rootView as ConstraintLayout, emergencyStateBody, emergencyStateDebugInfo,
                emergencyStateImageContainer, emergencyStateImageview, emergencyStateInfoContainer,
                emergencyStateNoButton, emergencyStateTitle, emergencyStateYesButton
            )
        }

        // Fails with the resource name of the view that could not be found.
        private fun missingId(rootView: View, id: Int): Nothing {
            // getResourceName turns the numeric ID into its package:type/entry form, which gives a
            // readable error message.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
