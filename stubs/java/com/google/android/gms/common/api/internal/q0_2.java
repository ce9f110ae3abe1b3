package com.google.android.gms.common.api.internal;

import apis.ServiceApi;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal per-API connection record, which talks to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
final class q0_2<O> {

    ServiceApi.Client v() {
        return null;
    }

    int s() {
        return 0;
    }

    void G() {
    }

    void H(ConnectionResult connectionResult, Exception exception) {
    }

    void I(ConnectionResult connectionResult) {
    }

}
