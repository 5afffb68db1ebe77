package com.dalvirel.app_cps.presentation;

public final class ViewModelRunnable implements w7.a_2 {

  public final int opcode;
  public final Object arg;

  public ViewModelRunnable(int opcode, Object arg) {
    this.opcode = opcode;
    this.arg = arg;
  }

  @Override
  public final void run() {
    // arg is cast per opcode, so it must have the type that branch names, or run throws
    // ClassCastException.
    switch (opcode) {
      case 0: // LoginViewModel
        LoginViewModel$tryLogin$1.trackUserLoggedIn((LoginViewModel) arg);
        return;
      case 1: // SelfAssessmentViewModel
        SelfAssessmentViewModel$updateStateFromValues$1.trackCompleted((SelfAssessmentViewModel) arg);
        return;
      case 2:
        SelfAssessmentViewModel$updateStateFromValues$1.runComplete((a9.a_2) arg);
        return;
      // Opcode 3 and any unlisted value end here.
      default: // SignupViewModel
        SignupViewModel$trySignup$1.emitSuccess((SignupViewModel) arg);
        return;
    }
  }
}
