package com.google.android.gms.common.api.internal;

import android.os.Handler;

import java.util.Map;

import com.google.android.gms.common.internal.MethodInvocation;

/**
 * Stand-in for Play services' internal API manager, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class ApiManager {

    static Map<ApiKey<?>, zabq> D(ApiManager manager) {
        return null;
    }

    static Handler s(ApiManager manager) {
        return null;
    }

    boolean g() {
        return false;
    }

    zabq x(ApiKey<?> key) {
        return null;
    }

    void I(MethodInvocation record, int version, int batchPeriod, int maxBatchSize) {
    }

}
