/*
 * Wraps a no-argument step as a Runnable. Opcode 0 advances the StateInitialCountDown countdown
 * through its static method, and every other opcode only performs the field read below.
 */
package com.dalvirel.app_cps.presentation.cpr.states;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class CountDownRunnable implements Runnable {

  public final int opcode;

  public CountDownRunnable(int opcode) {
    this.opcode = opcode;
  }

  @Override
  public final void run() {
    switch (opcode) {
      case 0: // StateInitialCountDown
        StateInitialCountDown.runCountdownStep();
        return;
      case 1:
      default: // only reads the static field; the value is not used
        int value = AlarmManagerSchedulerBroadcastReceiver.a;
        return;
    }
  }
}
