package com.dalvirel.app_cps.data;

import a9.b_2;

import w7.e_2;
import w7.g_2;

// Shared function/consumer object for the repositories; the opcode picks the target.
public final class RepositoryDispatcher implements g_2, e_2 {

  public final int opcode;
  public final Object receiver;

  public RepositoryDispatcher(int opcode, Object receiver) {
    this.opcode = opcode;
    this.receiver = receiver;
  }

  @Override
  public final Object apply(Object raw) {
    // apply and c use separate opcode numbers; an opcode meant for c lands in the default branch
    // here.
    switch (opcode) {
      case 0: return LoginRepositoryImpl$updatePushToken$1.mapUpdatePushTokenResult((b_2) receiver, raw);
      case 1: return AppConfigRepositoryImpl.mapToAppConfig((b_2) receiver, raw);
      case 4: return AppConfigRepositoryImpl.mapToAppConfigDto((b_2) receiver, raw);
      case 5: return AppConfigRepositoryImpl.mapToObservedAppConfig((b_2) receiver, raw);
      case 9: return LoginRepositoryImpl.mapLoginPushTokenResult((b_2) receiver, raw);
      case 10: return LoginRepositoryImpl.mapLoginResponse((b_2) receiver, raw);
      case 11: return LoginRepositoryImpl.mapLoginUser((b_2) receiver, raw);
      case 12: return LoginRepositoryImpl.mapLoggedInUser((b_2) receiver, raw);
      case 15: return LoginRepositoryImpl.mapLogoutResult((b_2) receiver, raw);
      case 18: return LoginRepositoryImpl.mapPushTokenUser((b_2) receiver, raw);
      case 19: return LoginRepositoryImpl.mapUserResponse((b_2) receiver, raw);
      case 20: return TrainingsRepositoryImpl.applyTrainingResultMapper((b_2) receiver, raw);
      // Every unlisted opcode ends here, so the receiver must be an AppConfigRepositoryImpl and
      // the input a Throwable, or the casts throw ClassCastException.
      default: return AppConfigRepositoryImpl.recoverAppConfigLoadError((AppConfigRepositoryImpl) receiver, (Throwable) raw);
    }
  }

  @Override
  public final void c(Object arg) {
    // The cast runs before the switch, so every opcode reaching c needs a b_2 receiver.
    var receiver0 = (b_2) receiver;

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
      // Any opcode not listed above, including all of apply's opcodes, runs the logout callback.
      default:
        LoginRepositoryImpl.callLogoutCallback(receiver0, arg);
        return;
    }
  }
}
