package com.dalvirel.app_cps.app.login;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

// The focus listener of the login and signup fields, chosen by variant.
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int variant;
    public final TextInputLayout inputLayout;

    /**
     * The layout comes first and the variant second. Callers must pass them in that order.
     */
    public FocusChangeHandler(TextInputLayout inputLayout, int variant) {
        this.variant = variant;
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Login (variant 0) and signup both erase the error as soon as the field gets the focus.
        if (z) inputLayout.setError(null);
    }
}
