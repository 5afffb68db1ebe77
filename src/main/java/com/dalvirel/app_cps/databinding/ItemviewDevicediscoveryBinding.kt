/*
 * Gives a device discovery row typed access to its battery, problem and signal icons and its two
 * text views, so callers use fields instead of searching by id. Either inflate overload builds the
 * view tree and passes it to bind. bind checks each child in a fixed order and stops at the first
 * one that is absent; getRoot returns the LinearLayout that holds them.
 */
package com.dalvirel.app_cps.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dalvirel.app_cps.R

class ItemviewDevicediscoveryBinding private constructor(
  private val rootView: LinearLayout,
  @JvmField val itemviewDevicediscoveryIconBattery: ImageView,
  @JvmField val itemviewDevicediscoveryIconProblem: ImageView,
  @JvmField val itemviewDevicediscoveryIconSignal: ImageView,
  @JvmField val itemviewDevicediscoveryText: TextView,
  @JvmField val itemviewDevicediscoveryTextBattery: TextView
) : ViewBinding {
  override fun getRoot(): LinearLayout = rootView

  companion object {
    /**
     * Same as the three-argument form with a null parent and no attaching, so the root gets no
     * layout params from a container.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): ItemviewDevicediscoveryBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): ItemviewDevicediscoveryBinding {
      // Attaching is always done below rather than by the inflater; a non-null parent still
      // supplies the root's layout params.
      val root = inflater.inflate(R.layout.itemview_devicediscovery, parent, false)
      if (attachToParent) {
        // The !! throws NullPointerException when attachToParent is true but parent is null.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): ItemviewDevicediscoveryBinding {
      return bind0(rootView)
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST")
    private fun bind0(
      rootView: View
    ): ItemviewDevicediscoveryBinding {
      // Updated before each lookup so that, after an early exit, it holds the id of the view that
      // was not found.
      var id: Int
      run missingId@{
        id = R.id.itemview_devicediscovery_icon_battery
        val itemviewDevicediscoveryIconBattery = ViewBindings.findChildViewById<ImageView>(rootView, id)
        if (itemviewDevicediscoveryIconBattery == null) {
          return@missingId
        }

        id = R.id.itemview_devicediscovery_icon_problem
        val itemviewDevicediscoveryIconProblem = ViewBindings.findChildViewById<ImageView>(rootView, id)
        if (itemviewDevicediscoveryIconProblem == null) {
          return@missingId
        }

        id = R.id.itemview_devicediscovery_icon_signal
        val itemviewDevicediscoveryIconSignal = ViewBindings.findChildViewById<ImageView>(rootView, id)
        if (itemviewDevicediscoveryIconSignal == null) {
          return@missingId
        }

        id = R.id.itemview_devicediscovery_text
        val itemviewDevicediscoveryText = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemviewDevicediscoveryText == null) {
          return@missingId
        }

        id = R.id.itemview_devicediscovery_text_battery
        val itemviewDevicediscoveryTextBattery = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (itemviewDevicediscoveryTextBattery == null) {
          return@missingId
        }

        // Reached only once all five lookups succeed; the cast throws ClassCastException if the
        // layout root is not a LinearLayout.
        return ItemviewDevicediscoveryBinding(rootView as LinearLayout,
            itemviewDevicediscoveryIconBattery, itemviewDevicediscoveryIconProblem,
            itemviewDevicediscoveryIconSignal, itemviewDevicediscoveryText,
            itemviewDevicediscoveryTextBattery)
      }
      // Example: if the battery icon is found but not the problem icon, id holds
      // R.id.itemview_devicediscovery_icon_problem, and getResourceName turns it into its
      // package:type/entry name for the message.
      val missingId: String = rootView.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
