/*
 * Every lookup here answers null or false and every setter ignores its arguments, so no client
 * state is kept.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal two-sided API client, which talks to the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class TwoSidedApiClient {

    static ConnectionResult secondaryResultOf(TwoSidedApiClient client) {
        return null;
    }

    static ClientStateHolder primaryStateOf(TwoSidedApiClient client) {
        return null;
    }

    static ClientStateHolder secondaryStateOf(TwoSidedApiClient client) {
        return null;
    }

    static Lock lockOf(TwoSidedApiClient client) {
        return null;
    }

    static void setPrimaryResult(TwoSidedApiClient client, ConnectionResult connectionResult) {
    }

    static void setSecondaryResult(TwoSidedApiClient client, ConnectionResult connectionResult) {
    }

    static void setSuspendingBoth(TwoSidedApiClient client, boolean suspending) {
    }

    static void reportSuspended(TwoSidedApiClient client, int cause, boolean flag) {
    }

    static void storeBundle(TwoSidedApiClient client, Bundle bundle) {
    }

    static void combineResults(TwoSidedApiClient client) {
    }

    static boolean isSuspendingBoth(TwoSidedApiClient client) {
        return false;
    }

}
