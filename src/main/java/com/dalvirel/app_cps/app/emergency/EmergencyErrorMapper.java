package com.dalvirel.app_cps.app.emergency;

import rx.ValueMapper;

public final class EmergencyErrorMapper implements ValueMapper {
    @Override
    public final Object apply(Object obj) {
        // The input must be a Throwable; any other value fails the cast with ClassCastException.
        return EmergencyActivity$onCreate$3.emptyOnError((Throwable) obj);
    }
}
