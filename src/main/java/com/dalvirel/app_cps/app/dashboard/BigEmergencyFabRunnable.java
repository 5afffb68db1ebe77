package com.dalvirel.app_cps.app.dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs one of the BigEmergencyFab actions, chosen by caseId.
public final class BigEmergencyFabRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    public BigEmergencyFabRunnable(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any caseId other than 0 takes the callback branch, so target must then be a Function0 or
        // the cast throws ClassCastException.
        switch (this.caseId) {
            case 0:
                BigEmergencyFab.runForFab((BigEmergencyFab) this.target);
                break;
            default:
                BigEmergencyFab.runCallback((Function0<Unit>) this.target);
                break;
        }
    }
}
