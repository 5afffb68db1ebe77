package com.dalvirel.app_cps.presentation;

/**
 * Holds no state; every instance makes the same static call.
 */
public final class TryLoginRunnable implements w7.a_2 {

  @Override
  public final void run() {
    LoginViewModel$tryLogin$1.runNoOpAction();
  }
}
