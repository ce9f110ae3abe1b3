package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Primary-side listener. Each callback holds TwoSidedApiClient's lock for its whole body.
 */
final class PrimaryConnectionListener implements zabz {

    final TwoSidedApiClient a;

    PrimaryConnectionListener(TwoSidedApiClient manager, zaw marker) {
        this.a = manager;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            TwoSidedApiClient.t(this.a, connectionResult);
            TwoSidedApiClient.y(this.a);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            TwoSidedApiClient.x(this.a, bundle);
            // The bundle is stored before success is recorded, and y runs last.
            TwoSidedApiClient.t(this.a, ConnectionResult.RESULT_SUCCESS);
            TwoSidedApiClient.y(this.a);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            // With z false and a successful o, the cause goes to r with the flag set. Otherwise w
            // handles it with the flag cleared.
            if (!TwoSidedApiClient.z(this.a) && TwoSidedApiClient.o(this.a) != null && TwoSidedApiClient.o(this.a).isSuccess()) {
                TwoSidedApiClient.v(this.a, true);
                TwoSidedApiClient.r(this.a).i(cause);
                return;
            }

            TwoSidedApiClient.v(this.a, false);
            TwoSidedApiClient.w(this.a, cause, flag);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

}
