/*
 * Lets one class serve as an RxJava Consumer or mapping Function for several view models and their
 * inner helper classes. The opcode and the Function1 receiver are set once. accept and apply pick
 * a static handler by opcode and pass it the receiver together with the emitted value, so the
 * handler decides what the receiver does with it. The opcodes used by apply (0, 1 and the default)
 * do not overlap the explicit cases of accept, so one instance fills one role.
 */
package com.dalvirel.app_cps.presentation;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

// Shared function/consumer object for the view models; the opcode picks the target.
public final class ViewModelDispatcher implements Function<Object, Object>, Consumer<Object> {

  public final int opcode;
  /**
   * Unlike the repository dispatcher, the receiver is already a Function1, so no branch here casts
   * it.
   */
  public final Function1 receiver;

  public ViewModelDispatcher(int opcode, Function1 receiver) {
    this.opcode = opcode;
    this.receiver = receiver;
  }

  @Override
  public final void accept(Object param) {
    var receiver0 = receiver;
    // Opcode 25, or any value without a case such as 15, reaches acceptFeedbackError; an opcode
    // meant for apply would do the same if passed here.
    switch (opcode) {
      case 2: // CprResultViewModel$1
        CprResultViewModel$1.acceptResult(receiver0, param);
        return;
      case 3:
        CprResultViewModel$1.acceptResultError(receiver0, param);
        return;
      case 4: // CprSessionViewModel$1
        CprSessionViewModel$1.acceptTraining(receiver0, param);
        return;
      case 5:
        CprSessionViewModel$1.acceptTrainingError(receiver0, param);
        return;
      case 6: // LoginViewModel$1
        LoginViewModel$1.forwardOnLoggedInUser(receiver0, param);
        return;
      case 7:
        LoginViewModel$1.forwardOnLoginStart(receiver0, param);
        return;
      // LoginViewModel$1 and LoginViewModel$tryLogin$1 each have their own pair of handlers (6–7
      // and 8–9), so the opcode must match the class the instance serves.
      case 8: // LoginViewModel$tryLogin$1
        LoginViewModel$tryLogin$1.forwardOnLoggedInUser(receiver0, param);
        return;
      case 9:
        LoginViewModel$tryLogin$1.forwardOnLoginStart(receiver0, param);
        return;
      case 10: // SelfAssessmentViewModel$1
        SelfAssessmentViewModel$1.acceptValues(receiver0, param);
        return;
      case 11:
        SelfAssessmentViewModel$1.acceptValuesError(receiver0, param);
        return;
      case 12:
        SelfAssessmentViewModel$updateStateFromValues$1.acceptState(receiver0, param);
        return;
      case 13: // SignupViewModel$trySignup$1
        SignupViewModel$trySignup$1.acceptStep(receiver0, param);
        return;
      case 14:
        SignupViewModel$trySignup$1.acceptFinal(receiver0, param);
        return;
      case 16: // CprSessionViewModel
        CprSessionViewModel.acceptSessionState(receiver0, param);
        return;
      case 17:
        CprSessionViewModel.acceptSessionStateError(receiver0, param);
        return;
      case 18:
        CprSessionViewModel.acceptRealtimeData(receiver0, param);
        return;
      case 19:
        CprSessionViewModel.acceptRealtimeError(receiver0, param);
        return;
      case 20:
        CprSessionViewModel.acceptTrainingValues(receiver0, param);
        return;
      case 21:
        CprSessionViewModel.acceptTrainingValuesError(receiver0, param);
        return;
      case 22:
        CprSessionViewModel.acceptDeviceState(receiver0, param);
        return;
      case 23:
        CprSessionViewModel.acceptDeviceStateError(receiver0, param);
        return;
      case 24:
        CprSessionViewModel.acceptFeedback(receiver0, param);
        return;
      default:
        CprSessionViewModel.acceptFeedbackError(receiver0, param);
        return;
    }
  }

  @Override
  public final Object apply(Object result) {
    var receiver0 = receiver;
    // Any opcode other than 0 or 1, including an accept opcode, is treated as a training-result
    // mapping.
    switch (opcode) {
      case 0: // CprResultViewModel$1
        return CprResultViewModel$1.mapToSingle(receiver0, result);
      case 1:
        return CprResultViewModel$1.mapToListItem(receiver0, result);
      default: // CprResultViewModel
        return CprResultViewModel.mapTrainingResult(receiver0, result);
    }
  }
}
