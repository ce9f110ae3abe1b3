package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal two-sided API client, which talks to the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class TwoSidedApiClient {

    static ConnectionResult o(TwoSidedApiClient client) {
        return null;
    }

    static ClientStateHolder q(TwoSidedApiClient client) {
        return null;
    }

    static ClientStateHolder r(TwoSidedApiClient client) {
        return null;
    }

    static Lock s(TwoSidedApiClient client) {
        return null;
    }

    static void t(TwoSidedApiClient client, ConnectionResult connectionResult) {
    }

    static void u(TwoSidedApiClient client, ConnectionResult connectionResult) {
    }

    static void v(TwoSidedApiClient client, boolean flag) {
    }

    static void w(TwoSidedApiClient client, int cause, boolean flag) {
    }

    static void x(TwoSidedApiClient client, Bundle bundle) {
    }

    static void y(TwoSidedApiClient client) {
    }

    static boolean z(TwoSidedApiClient client) {
        return false;
    }

}
