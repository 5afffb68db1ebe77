/*
 * Wraps the inc_ventilate layout, whose root is one TextView; inflation always goes through bind,
 * so an inflated and a bound view end up in the same wrapper.
 */
package com.dalvirel.lib_ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dalvirel.lib_ui.R

class IncVentilateBinding private constructor(
  private val rootView: TextView,
) : ViewBinding {
  public override fun getRoot(): TextView = rootView

  public companion object {
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): IncVentilateBinding =
        inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): IncVentilateBinding {
      val root = inflater.inflate(R.layout.inc_ventilate, parent, false)
      if (attachToParent) {
        // Throws when attachToParent is true but parent is null; the one-argument inflate passes
        // null with false and skips this.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    public fun bind(rootView: View): IncVentilateBinding {
      // The layout is the text view itself; the cast throws unless the root is a TextView.
      return IncVentilateBinding(rootView as TextView)
    }
  }
}
