/*
 * Wraps the fragment_dummy layout, whose root is a ConstraintLayout, as a ViewBinding: inflate
 * builds the view tree and hands it to bind, which checks and casts the root and stores it for
 * getRoot.
 */
package com.dalvirel.app_cps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvirel.app_cps.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentDummyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentDummyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDummyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDummyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply, and attaching is left to the next
    // step. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_dummy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDummyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDummyBinding((ConstraintLayout) rootView);
  }
}
