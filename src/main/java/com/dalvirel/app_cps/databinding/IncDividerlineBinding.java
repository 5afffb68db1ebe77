/*
 * Gives ViewBinding access to the inc_dividerline layout: inflate builds it and optionally
 * attaches it, and bind wraps the root.
 */
package com.dalvirel.app_cps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvirel.app_cps.R;

import androidx.viewbinding.ViewBinding;

public final class IncDividerlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncDividerlineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncDividerlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncDividerlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_dividerline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncDividerlineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is kept as a plain View with no cast, so bind accepts any view type as the root of
    // this layout.
    return new IncDividerlineBinding(rootView);
  }
}
