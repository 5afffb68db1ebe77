/*
 * Defers one of two session-ending calls on a StateTrainingComplete: opcode 0 completes the
 * session, and any other value closes it.
 */
package com.dalvirel.app_cps.presentation.cpr.states;

public final class TrainingCompleteRunnable implements w7.a_2 {

  public final int opcode;
  public final StateTrainingComplete trainingComplete;

  /**
   * The arguments come with the state first and the opcode second, the reverse of the other
   * dispatchers' constructors.
   */
  public TrainingCompleteRunnable(StateTrainingComplete trainingComplete, int opcode) {
    this.opcode = opcode;
    this.trainingComplete = trainingComplete;
  }

  @Override
  public final void run() {
    switch (opcode) {
      case 0: // StateTrainingComplete
        StateTrainingComplete.completeSession(trainingComplete);
        return;
      default:
        StateTrainingComplete.closeSession(trainingComplete);
        return;
    }
  }
}
