package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Secondary-side listener. Each callback holds j_2's lock, and the connect and fail callbacks
 * record their outcome via u before calling y.
 */
final class SecondaryConnectionListener implements zabz {

    final j_2 a;

    SecondaryConnectionListener(j_2 manager, zay marker) {
        this.a = manager;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        j_2.s(this.a).lock();

        try {
            j_2.u(this.a, connectionResult);
            j_2.y(this.a);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        j_2.s(this.a).lock();

        try {
            j_2.u(this.a, ConnectionResult.RESULT_SUCCESS);
            j_2.y(this.a);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        j_2.s(this.a).lock();

        try {
            // When z holds, the cause goes to w with the flag cleared. Otherwise it goes to q with
            // the flag set.
            if (j_2.z(this.a)) {
                j_2.v(this.a, false);
                j_2.w(this.a, cause, flag);
                return;
            }

            j_2.v(this.a, true);
            j_2.q(this.a).i(cause);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

}
