/*
 * Turns a stream's Throwable into what emptyOnError returns; other inputs fail the cast.
 */
package com.dalvirel.app_cps.app.emergency;

import io.reactivex.rxjava3.functions.Function;

public final class EmergencyErrorMapper implements Function {
    @Override
    public final Object apply(Object obj) {
        return EmergencyActivity$onCreate$3.emptyOnError((Throwable) obj);
    }
}
