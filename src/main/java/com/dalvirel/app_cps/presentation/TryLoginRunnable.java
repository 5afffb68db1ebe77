package com.dalvirel.app_cps.presentation;

/**
 * Holds no state; every instance makes the same static call.
 */
public final class TryLoginRunnable implements io.reactivex.rxjava3.functions.Action {

  @Override
  public final void run() {
    // tryLogin's completion does nothing: success comes from the logged-in user observation.
  }
}
