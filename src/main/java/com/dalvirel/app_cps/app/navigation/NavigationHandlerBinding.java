/*
 * Adapts a Google Play services Task to an AppNavigationHandler, kept in a public field. One
 * object registers as both the success and the failure listener, and both callbacks ignore their
 * argument.
 */
package com.dalvirel.app_cps.app.navigation;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class NavigationHandlerBinding implements OnSuccessListener, OnFailureListener {
    public final AppNavigationHandler handler;

    public NavigationHandlerBinding(AppNavigationHandler appNavigationHandler) {
        this.handler = appNavigationHandler;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
    }
}
