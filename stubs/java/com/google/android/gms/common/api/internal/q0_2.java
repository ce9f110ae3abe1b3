package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal per-API connection record, which talks to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
final class q0_2<O> {

    Api.Client v() {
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
