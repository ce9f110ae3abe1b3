/*
 * Lookups give null, telemetry is always refused and logging does nothing.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import java.util.Map;

import com.google.android.gms.common.internal.MethodInvocation;

/**
 * Stand-in for Play services' internal API manager, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class ApiManager {

    static Map<ApiKey<?>, zabq> clientRecordsOf(ApiManager manager) {
        return null;
    }

    static Handler handlerOf(ApiManager manager) {
        return null;
    }

    boolean canLogTelemetry() {
        return false;
    }

    zabq recordFor(ApiKey<?> key) {
        return null;
    }

    void logInvocation(MethodInvocation record, int version, int batchPeriod, int maxBatchSize) {
    }

}
