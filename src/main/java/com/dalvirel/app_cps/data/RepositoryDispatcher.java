/*
 * Packs many small repository callbacks into one class that RxJava can take either as a mapping
 * Function or as a Consumer. Each instance holds an opcode and a receiver, both fixed at
 * construction. apply and accept switch on the opcode and pass the receiver and the emitted value
 * to a static method on LoginRepositoryImpl, AppConfigRepositoryImpl, DebugDataRepositoryImpl or
 * TrainingsRepositoryImpl. The explicit opcodes of apply and accept do not overlap, so the opcode
 * decides which role an instance can fill.
 */
package com.dalvirel.app_cps.data;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

// Shared function/consumer object for the repositories; the opcode picks the target.
public final class RepositoryDispatcher implements Function<Object, Object>, Consumer<Object> {

  public final int opcode;
  /**
   * Typed as Object because most opcodes treat it as a Function1, while the default branch of
   * apply needs an AppConfigRepositoryImpl.
   */
  public final Object receiver;

  public RepositoryDispatcher(int opcode, Object receiver) {
    this.opcode = opcode;
    this.receiver = receiver;
  }

  @Override
  public final Object apply(Object raw) {
    // Any opcode not listed here, for example 2, lands in the default branch. That branch casts
    // receiver to AppConfigRepositoryImpl and the value to Throwable, so an unlisted opcode only
    // works for error-recovery instances whose receiver is that repository and whose input is the
    // error.
    switch (opcode) {
      case 0: return LoginRepositoryImpl$updatePushToken$1.mapUpdatePushTokenResult((Function1) receiver, raw);
      case 1: return AppConfigRepositoryImpl.mapToAppConfig((Function1) receiver, raw);
      case 4: return AppConfigRepositoryImpl.mapToAppConfigDto((Function1) receiver, raw);
      case 5: return AppConfigRepositoryImpl.mapToObservedAppConfig((Function1) receiver, raw);
      case 9: return LoginRepositoryImpl.mapLoginPushTokenResult((Function1) receiver, raw);
      case 10: return LoginRepositoryImpl.mapLoginResponse((Function1) receiver, raw);
      case 11: return LoginRepositoryImpl.mapLoginUser((Function1) receiver, raw);
      case 12: return LoginRepositoryImpl.mapLoggedInUser((Function1) receiver, raw);
      case 15: return LoginRepositoryImpl.mapLogoutResult((Function1) receiver, raw);
      case 18: return LoginRepositoryImpl.mapPushTokenUser((Function1) receiver, raw);
      case 19: return LoginRepositoryImpl.mapUserResponse((Function1) receiver, raw);
      case 20: return TrainingsRepositoryImpl.applyTrainingResultMapper((Function1) receiver, raw);
      default: return AppConfigRepositoryImpl.recoverAppConfigLoadError((AppConfigRepositoryImpl) receiver, (Throwable) raw);
    }
  }

  @Override
  public final void accept(Object arg) {
    // The cast runs before the switch, so every opcode reaching accept needs a Function1 receiver.
    var receiver0 = (Function1) receiver;

    // Opcode 17 reaches callLogoutCallback, and so does any value without its own case.
    switch (opcode) {
      case 2: // AppConfigRepositoryImpl
        AppConfigRepositoryImpl.deliverAppConfig(receiver0, arg);
        return;
      case 3:
        AppConfigRepositoryImpl.deliverCachedAppConfig(receiver0, arg);
        return;
      case 6:
        AppConfigRepositoryImpl.deliverAppConfigError(receiver0, arg);
        return;
      case 7: // DebugDataRepositoryImpl
        DebugDataRepositoryImpl.callErrorHandler(receiver0, arg);
        return;
      case 8:
        DebugDataRepositoryImpl.callInsertHandler(receiver0, arg);
        return;
      case 13: // LoginRepositoryImpl
        LoginRepositoryImpl.callParseUserInfoHandler(receiver0, arg);
        return;
      case 14:
        LoginRepositoryImpl.callParseUserInfoCallback(receiver0, arg);
        return;
      case 16:
        LoginRepositoryImpl.callLogoutHandler(receiver0, arg);
        return;
      default:
        LoginRepositoryImpl.callLogoutCallback(receiver0, arg);
        return;
    }
  }
}
