package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Secondary-side listener. Each callback holds TwoSidedApiClient's lock, and the connect and fail callbacks
 * record their outcome via u before calling y.
 */
final class SecondaryConnectionListener implements zabz {

    final TwoSidedApiClient a;

    SecondaryConnectionListener(TwoSidedApiClient manager, zay marker) {
        this.a = manager;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            TwoSidedApiClient.u(this.a, connectionResult);
            TwoSidedApiClient.y(this.a);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            TwoSidedApiClient.u(this.a, ConnectionResult.RESULT_SUCCESS);
            TwoSidedApiClient.y(this.a);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        TwoSidedApiClient.s(this.a).lock();

        try {
            // When z holds, the cause goes to w with the flag cleared. Otherwise it goes to q with
            // the flag set.
            if (TwoSidedApiClient.z(this.a)) {
                TwoSidedApiClient.v(this.a, false);
                TwoSidedApiClient.w(this.a, cause, flag);
                return;
            }

            TwoSidedApiClient.v(this.a, true);
            TwoSidedApiClient.q(this.a).i(cause);
        } finally {
            TwoSidedApiClient.s(this.a).unlock();
        }

    }

}
