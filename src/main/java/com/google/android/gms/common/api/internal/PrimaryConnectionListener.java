/*
 * Takes the primary side's connection events for a TwoSidedApiClient and folds them into its
 * shared state. A result, whether failure or success, is stored as the primary result; a success
 * also saves its Bundle. Each then calls combineResults to merge both sides. A suspension goes
 * first to the secondary side's state when that side has succeeded and no joint suspension is
 * under way; otherwise it goes to reportSuspended.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Primary-side listener. Each callback holds TwoSidedApiClient's lock for its whole body.
 */
final class PrimaryConnectionListener implements zabz {

    final TwoSidedApiClient client;

    /**
     * The marker argument is not stored.
     */
    PrimaryConnectionListener(TwoSidedApiClient client, zaw marker) {
        this.client = client;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            // A failed result is stored the same way as a success, and the merge then decides what
            // to do with it.
            TwoSidedApiClient.setPrimaryResult(this.client, connectionResult);
            TwoSidedApiClient.combineResults(this.client);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            TwoSidedApiClient.storeBundle(this.client, bundle);
            // The bundle is stored before success is recorded, and combineResults runs last.
            TwoSidedApiClient.setPrimaryResult(this.client, ConnectionResult.RESULT_SUCCESS);
            TwoSidedApiClient.combineResults(this.client);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        TwoSidedApiClient.lockOf(this.client).lock();

        try {
            // With isSuspendingBoth false and a successful secondaryResultOf, the cause goes to secondaryStateOf with the flag set. Otherwise reportSuspended
            // handles it with the flag cleared.
            if (!TwoSidedApiClient.isSuspendingBoth(this.client) && TwoSidedApiClient.secondaryResultOf(this.client) != null && TwoSidedApiClient.secondaryResultOf(this.client).isSuccess()) {
                // Because the flag is set before forwarding, a later zac while it is still set
                // goes to reportSuspended, which clears it.
                TwoSidedApiClient.setSuspendingBoth(this.client, true);
                TwoSidedApiClient.secondaryStateOf(this.client).onConnectionSuspended(cause);
                return;
            }

            TwoSidedApiClient.setSuspendingBoth(this.client, false);
            TwoSidedApiClient.reportSuspended(this.client, cause, flag);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }

    }

}
