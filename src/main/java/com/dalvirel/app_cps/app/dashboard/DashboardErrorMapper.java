package com.dalvirel.app_cps.app.dashboard;

import com.dalvirel.lib_ui.util.Optional;

import io.reactivex.rxjava3.functions.Function;

// Maps an error of the start-training recalculation, chosen by caseId.
public final class DashboardErrorMapper implements Function {

    public final int caseId;

    public DashboardErrorMapper(int caseId) {
        this.caseId = caseId;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // Both variants (0: automatic, any other: manual) turn the error into an empty Optional,
        // like the onErrorReturn of AutoRecalculateStartTrainingAction and ManualRecalculateTask.
        return Optional.None.INSTANCE;
    }
}
