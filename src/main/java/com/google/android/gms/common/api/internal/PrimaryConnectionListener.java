package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Primary-side listener. Each callback holds j_2's lock for its whole body.
 */
final class PrimaryConnectionListener implements zabz {

    final j_2 a;

    PrimaryConnectionListener(j_2 manager, zaw marker) {
        this.a = manager;
    }

    @Override
    public final void zaa(ConnectionResult connectionResult) {
        j_2.s(this.a).lock();

        try {
            j_2.t(this.a, connectionResult);
            j_2.y(this.a);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

    @Override
    public final void zab(Bundle bundle) {
        j_2.s(this.a).lock();

        try {
            j_2.x(this.a, bundle);
            // The bundle is stored before success is recorded, and y runs last.
            j_2.t(this.a, ConnectionResult.RESULT_SUCCESS);
            j_2.y(this.a);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

    @Override
    public final void zac(int cause, boolean flag) {
        j_2.s(this.a).lock();

        try {
            // With z false and a successful o, the cause goes to r with the flag set. Otherwise w
            // handles it with the flag cleared.
            if (!j_2.z(this.a) && j_2.o(this.a) != null && j_2.o(this.a).isSuccess()) {
                j_2.v(this.a, true);
                j_2.r(this.a).i(cause);
                return;
            }

            j_2.v(this.a, false);
            j_2.w(this.a, cause, flag);
        } finally {
            j_2.s(this.a).unlock();
        }

    }

}
