/*
 * Serves as both an RxJava Function and Consumer for the dashboard's streams, with the caseId
 * fixed at construction choosing which static helper gets the stored callback and the incoming
 * item. The apply path gives meaning only to caseId 2 and 7 and maps everything else to a device
 * status. The accept path pairs caseIds with the next and error handlers of the same stream. Apart
 * from its two final fields the handler holds no state, so one instance can serve repeated
 * emissions.
 */
package com.dalvirel.app_cps.app.dashboard;

import callbacks.ValueCallback;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

// Forwards mapped values and stream events to the dashboard handlers, chosen by caseId.
public final class DashboardResultHandler implements Consumer, Function {

    public final int caseId;
    /**
     * Passed unchanged as the first argument of every helper call in both methods.
     */
    public final ValueCallback callback;

    public DashboardResultHandler(int caseId, ValueCallback callback) {
        this.caseId = caseId;
        this.callback = callback;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        // Only 2 and 7 produce an Optional of the start-training result, automatic and manual
        // respectively; every other caseId maps the item to a device status instead.
        switch (this.caseId) {
            case 2:
                return DashboardFragment$autoRecalculateStartTrainingCardAndDisplay$1.mapToOptional(this.callback, obj);
            case 7:
                return DashboardFragment$manualRecalculateStartTrainingCardAndDisplay$1.mapToOptional(this.callback, obj);
            default:
                return DashboardFragment$onViewCreated$6$1.mapToDeviceStatus(this.callback, obj);
        }
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Cases come in next and error pairs for one stream, such as 0/1, 3/4, 5/6, 8/9, 10/11 and
        // 12/13; caseId 2 and 7 have no entry here and, like 16 or any other unlisted value, reach
        // the logged-in-user handler.
        switch (this.caseId) {
            case 0:
                DashboardFragment$autoRecalculateCpxStatusCardsAndDisplay$1.onNextAction(this.callback, obj);
                break;
            case 1:
                DashboardFragment$autoRecalculateCpxStatusCardsAndDisplay$1.onErrorAction(this.callback, obj);
                break;
            case 3:
                DashboardFragment$autoRecalculateStartTrainingCardAndDisplay$1.onOptionalNext(this.callback, obj);
                break;
            case 4:
                DashboardFragment$autoRecalculateStartTrainingCardAndDisplay$1.onOptionalError(this.callback, obj);
                break;
            case 5:
                DashboardFragment$checkIfSelfAssessmentStateChangedAndExecute$1.onStateNext(this.callback, obj);
                break;
            case 6:
                DashboardFragment$checkIfSelfAssessmentStateChangedAndExecute$1.onStateError(this.callback, obj);
                break;
            case 8:
                DashboardFragment$manualRecalculateStartTrainingCardAndDisplay$1.onOptionalNext(this.callback, obj);
                break;
            case 9:
                DashboardFragment$manualRecalculateStartTrainingCardAndDisplay$1.onOptionalError(this.callback, obj);
                break;
            case 10:
                DashboardFragment$onCPServiceConnected$1.onServiceEvent(this.callback, obj);
                break;
            case 11:
                DashboardFragment$onCPServiceConnected$1.onServiceEventError(this.callback, obj);
                break;
            case 12:
                DashboardFragment$onCPServiceConnected$1$1.onInnerEvent(this.callback, obj);
                break;
            case 13:
                DashboardFragment$onCPServiceConnected$1$1.onInnerEventError(this.callback, obj);
                break;
            case 14:
                DashboardFragment$onStart$3.acceptSecond(this.callback, obj);
                break;
            case 15:
                DashboardFragment$onStart$3.acceptFirst(this.callback, obj);
                break;
            case 17:
                DashboardFragment$onViewCreated$6$1.acceptStatusList(this.callback, obj);
                break;
            default:
                DashboardFragment$onViewCreated$6$1.acceptLoggedInUser(this.callback, obj);
                break;
        }
    }
}
