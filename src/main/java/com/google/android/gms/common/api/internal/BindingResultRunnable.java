package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Posted by ServiceBindingCallbacks so that a binding result is handled on the manager's handler.
 */
final class BindingResultRunnable implements Runnable {

    final ServiceBindingCallbacks o;
    final ConnectionResult      n;

    BindingResultRunnable(ServiceBindingCallbacks owner, ConnectionResult connectionResult) {
        this.o = owner;
        this.n = connectionResult;
    }

    @Override
    public final void run() {
        zabq record = (zabq) ApiManager.D(this.o.f).get(ServiceBindingCallbacks.e(this.o));
        // If the key has no record, the result is dropped.
        if (record == null) {
            return;
        } else if (this.n.isSuccess()) {
            ServiceBindingCallbacks.f(this.o, true);
            if (ServiceBindingCallbacks.d(this.o).requiresSignIn()) {
                ServiceBindingCallbacks.g(this.o);
            } else {
                try {
                    ServiceBindingCallbacks.d(this.o).getRemoteService(null, ServiceBindingCallbacks.d(this.o).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    ServiceBindingCallbacks.d(this.o).disconnect("Failed to get service from broker.");
                    record.zar(new ConnectionResult(10), null);
                }
            }
        } else {
            record.zar(this.n, null);
        }
    }
}
