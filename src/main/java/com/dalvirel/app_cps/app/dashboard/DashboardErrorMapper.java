package com.dalvirel.app_cps.app.dashboard;

import io.reactivex.rxjava3.functions.Function;

// Maps an error of the start-training recalculation, chosen by caseId.
public final class DashboardErrorMapper implements Function {

    public final int caseId;

    public DashboardErrorMapper(int caseId) {
        this.caseId = caseId;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // Any caseId other than 0 is the manual variant; obj must be a Throwable or the cast
        // throws ClassCastException.
        switch (this.caseId) {
            case 0:
                return DashboardFragment$autoRecalculateStartTrainingCardAndDisplay$1.errorToEmptyOptional((Throwable) obj);
            default:
                return DashboardFragment$manualRecalculateStartTrainingCardAndDisplay$1.errorToEmptyOptional((Throwable) obj);
        }
    }
}
