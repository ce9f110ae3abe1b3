/*
 * Receives the secondary side's connection callbacks for a TwoSidedApiClient and turns each into a
 * change of that client's shared state while holding the client's lock. A connect or a failure is
 * first stored as the secondary result and then handed to combineResults, which works from that
 * stored value. A suspension instead flips the client's isSuspendingBoth flag: it either reports
 * the suspension outward or passes it to the primary side's state. Each callback reaches the
 * client only through its static accessors.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Secondary-side listener. Each callback holds TwoSidedApiClient's lock, and the connect and fail callbacks
 * record their outcome via setSecondaryResult before calling combineResults.
 */
final class SecondaryConnectionListener implements zabz {

    /**
     * The client whose lock and state every callback uses; it is set once in the constructor and
     * never changes.
     */
    final TwoSidedApiClient client;

    SecondaryConnectionListener(TwoSidedApiClient client, zay marker) {
        this.client = client;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        // The lock is taken before any shared state is touched, and the finally block releases it
        // even if combineResults throws.
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            // The result must be stored before combineResults runs, because combining reads the
            // stored secondary result.
            TwoSidedApiClient.setSecondaryResult(this.client, connectionResult);
            TwoSidedApiClient.combineResults(this.client);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            // A connect is recorded as the RESULT_SUCCESS constant, so combineResults handles a
            // success and a failure the same way.
            TwoSidedApiClient.setSecondaryResult(this.client, ConnectionResult.RESULT_SUCCESS);
            TwoSidedApiClient.combineResults(this.client);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            // When isSuspendingBoth holds, the cause goes to reportSuspended with the flag cleared. Otherwise it goes to primaryStateOf with
            // the flag set.
            if (TwoSidedApiClient.isSuspendingBoth(this.client)) {
                // Clearing the flag here makes suspensions alternate: the first call sets it and
                // goes to the primary side, the next one clears it and reports.
                TwoSidedApiClient.setSuspendingBoth(this.client, false);
                TwoSidedApiClient.reportSuspended(this.client, cause, flag);
                return;
            }

            TwoSidedApiClient.setSuspendingBoth(this.client, true);
            TwoSidedApiClient.primaryStateOf(this.client).onConnectionSuspended(cause);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

}
