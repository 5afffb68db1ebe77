/*
 * Binds the toolbar_switch layout, whose root is a single SwitchCompat, so callers get the switch
 * itself from getRoot without a lookup.
 */
package com.dalvirel.app_cps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvirel.app_cps.R;

import androidx.viewbinding.ViewBinding;

public final class ToolbarSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private ToolbarSwitchBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the SwitchCompat itself. With
    // true, the inflater would return the parent, which bind could not cast.
    View root = inflater.inflate(R.layout.toolbar_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSwitchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout root of any other type throws ClassCastException here.
    return new ToolbarSwitchBinding((SwitchCompat) rootView);
  }
}
