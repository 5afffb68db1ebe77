/*
 * Lets one class act as an RxJava Consumer, Function or Predicate for the CPR training states and
 * for two feedback classes in the UI library. The opcode and the Function1 receiver are fixed at
 * construction. Each callback forwards the receiver and the emitted value to a static handler
 * chosen by the opcode. The three roles read the opcode differently, so an instance built for one
 * role gives unrelated behaviour in another.
 */
package com.dalvirel.app_cps.presentation.cpr.states;

import com.dalvirel.lib_ui.ui.feedback.CprFeedbackView;
import com.dalvirel.lib_ui.ui.feedback.simple.CustomAnimationFrameSources;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

// Shared consumer/function/predicate object for the CPR states; the opcode picks the target.
public final class StateDispatcher implements Consumer<Object>, Function<Object, Object>, Predicate<Object> {

  public final int opcode;
  public final Function1 receiver;

  public StateDispatcher(int opcode, Function1 receiver) {
    this.opcode = opcode;
    this.receiver = receiver;
  }

  @Override
  public final boolean test(Object values) {
    return StateWaitingForStart.matchesFastInterval(receiver, values);
  }

  @Override
  public final Object apply(Object values) {
    var receiver = this.receiver;

    // Only opcode 4 selects the quality mapping; every other opcode, including the accept opcodes,
    // maps a training result.
    switch (opcode) {
      case 4: // StateAutoPilot
        return StateAutoPilot.mapToQuality(receiver, values);
      default: // StateTrainingComplete
        return StateTrainingComplete.mapTrainingResult(receiver, values);
    }
  }

  @Override
  public final void accept(Object values) {
    var receiver = this.receiver;

    // Opcodes 4, 7 and 15 have no case here and, like 20, reach acceptFrameError, so an apply
    // opcode used as a Consumer ends up in the frame-error handler.
    switch (opcode) {
      case 0: // StateAutoPilot
        StateAutoPilot.acceptRecord(receiver, values);
        return;
      case 1:
        StateAutoPilot.acceptEvent(receiver, values);
        return;
      case 2:
        StateAutoPilot.acceptSignal(receiver, values);
        return;
      case 3:
        StateAutoPilot.acceptValue(receiver, values);
        return;
      case 5:
        StateAutoPilot.acceptUpdate(receiver, values);
        return;
      case 6:
        StateAutoPilot.acceptItem(receiver, values);
        return;
      case 8: // StateTrainingComplete
        StateTrainingComplete.acceptTrainingResult(receiver, values);
        return;
      case 9: // StateTrainingRunning
        StateTrainingRunning.acceptConnectionState(receiver, values);
        return;
      case 10:
        StateTrainingRunning.acceptConnectionStateError(receiver, values);
        return;
      case 11:
        StateTrainingRunning.acceptLinkQuality(receiver, values);
        return;
      case 12:
        StateTrainingRunning.acceptLinkQualityError(receiver, values);
        return;
      case 13:
        StateTrainingRunning.acceptUpdateElapsedTime(receiver, values);
        return;
      case 14:
        StateTrainingRunning.acceptConnectionIntervalError(receiver, values);
        return;
      case 16: // StateWaitingForStart
        StateWaitingForStart.acceptConnectionInterval(receiver, values);
        return;
      case 17:
        // From opcode 17 onward, the handlers live in the lib_ui feedback classes rather than in a
        // CPR state, but they take the same receiver and value pair.
        CprFeedbackView.acceptObservationError(receiver, values);
        return;
      case 18:
        CprFeedbackView.acceptVentilationState(receiver, values);
        return;
      case 19:
        CustomAnimationFrameSources.acceptFrame(receiver, values);
        return;
      default:
        CustomAnimationFrameSources.acceptFrameError(receiver, values);
        return;
    }
  }
}
