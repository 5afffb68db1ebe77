/*
 * Runs one of four no-argument view-model actions chosen by opcode, with arg cast to the type that
 * opcode expects: a LoginViewModel, a SelfAssessmentViewModel, a Function0, or, for any other
 * opcode, a SignupViewModel. A mismatched arg throws ClassCastException.
 */
package com.dalvirel.app_cps.presentation;

public final class ViewModelRunnable implements io.reactivex.rxjava3.functions.Action {

  public final int opcode;
  public final Object arg;

  public ViewModelRunnable(int opcode, Object arg) {
    this.opcode = opcode;
    this.arg = arg;
  }

  @Override
  public final void run() {
    switch (opcode) {
      case 0: // LoginViewModel
        ((LoginViewModel) arg).getOnboardingProgressRepository().trackUserLoggedIn();
        return;
      case 1: // SelfAssessmentViewModel
        ((SelfAssessmentViewModel) arg).getOnboardingProgressRepository().trackSelfAssessmentCompleted();
        return;
      case 2:
        ((kotlin.jvm.functions.Function0<?>) arg).invoke();
        return;
      default: // SignupViewModel
        ((SignupViewModel) arg).getSignup().setValue(new com.dalvirel.lib_ui.util.Resource.Success<>(kotlin.Unit.INSTANCE));
        return;
    }
  }
}
