package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Posted by t0_2 so that a binding result is handled on the manager's handler.
 */
final class s0_2 implements Runnable {

    final t0_2 o;
    final ConnectionResult      n;

    s0_2(t0_2 owner, ConnectionResult connectionResult) {
        this.o = owner;
        this.n = connectionResult;
    }

    @Override
    public final void run() {
        zabq record = (zabq) c_2.D(this.o.f).get(t0_2.e(this.o));
        // If the key has no record, the result is dropped.
        if (record == null) {
            return;
        } else if (this.n.isSuccess()) {
            t0_2.f(this.o, true);
            if (t0_2.d(this.o).requiresSignIn()) {
                t0_2.g(this.o);
            } else {
                try {
                    t0_2.d(this.o).getRemoteService(null, t0_2.d(this.o).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    t0_2.d(this.o).disconnect("Failed to get service from broker.");
                    record.zar(new ConnectionResult(10), null);
                }
            }
        } else {
            record.zar(this.n, null);
        }
    }
}
