/*
 * Lets one class act as several RxJava steps of the training-list chain, selected by kind. Each
 * step hands the value and the captured Kotlin callback to a static helper. As a Function, kinds 0
 * to 2 map values to trainings, flattened trainings or a training result. As a Consumer, kind 3
 * consumes training items.
 */
package com.dalvirel.app_cps.app.traininglist;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class TrainingListCallback implements Function, Consumer {
    public final int kind;
    public final Function1 callback;

    public TrainingListCallback(int i, Function1 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        Function1 callback = this.callback;
        switch (i) {
            case 0:
                return TrainingListActivity$onCreate$2.mapToTrainings(callback, obj);
            case 1:
                return TrainingListActivity$onCreate$2.flattenTrainings(callback, obj);
            case 2:
                return TrainingListActivity$onCreate$2.mapToTrainingResult(callback, obj);
            // Every kind outside 0 to 2 lands here, including 3 and negative values.
            default:
                return TrainingListActivity$onCreate$2$3.invokeMapper(callback, obj);
        }
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 callback = this.callback;
        switch (i) {
            case 3:
                TrainingListActivity$onCreate$2.consumeTrainingItems(callback, obj);
                return;
            // Only kind 3 takes items, so every other kind, including 0 to 2, consumes results. A
            // new consumer kind needs its own case.
            default:
                TrainingListActivity$onCreate$2.consumeTrainingResults(callback, obj);
                return;
        }
    }
}
