package com.dalvirel.app_cps.app.navigation;

import tasks.FailureListener;
import tasks.SuccessListener;

/**
 * Binds one AppNavigationHandler so a single object can serve as both the task success listener
 * and the failure listener.
 */
public final class NavigationHandlerBinding implements SuccessListener, FailureListener {
    public final AppNavigationHandler handler;

    public NavigationHandlerBinding(AppNavigationHandler appNavigationHandler) {
        this.handler = appNavigationHandler;
    }

}
