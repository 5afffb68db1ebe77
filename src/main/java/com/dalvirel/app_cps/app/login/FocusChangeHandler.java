package com.dalvirel.app_cps.app.login;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

// Routes focus changes to the login or signup handler, chosen by variant.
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
        int variant = this.variant;
        TextInputLayout textInputLayout = this.inputLayout;
        // Variant 0 routes to LoginActivity and every other value to SignupActivity. The view and
        // focus flag are passed through unchanged.
        switch (variant) {
            case 0:
                LoginActivity.onEditFocusChanged(textInputLayout, view, z);
                return;
            default:
                SignupActivity.onFocusChanged(textInputLayout, view, z);
                return;
        }
    }
}
