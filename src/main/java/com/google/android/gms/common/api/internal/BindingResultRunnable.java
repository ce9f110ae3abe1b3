/*
 * Takes one binding outcome for the callbacks' API key and looks up that key's client record in
 * the manager's map. On success it marks the callbacks authorized, then either takes the sign-in
 * path through requestServiceIfReady or fetches the remote service directly. Any failure,
 * including a SecurityException from the broker, goes to the record's zar.
 */
package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Posted by ServiceBindingCallbacks so that a binding result is handled on the manager's handler.
 */
final class BindingResultRunnable implements Runnable {

    final ServiceBindingCallbacks callbacks;
    final ConnectionResult      connectionResult;

    BindingResultRunnable(ServiceBindingCallbacks callbacks, ConnectionResult connectionResult) {
        this.callbacks = callbacks;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void run() {
        zabq record = (zabq) ApiManager.clientRecordsOf(this.callbacks.manager).get(ServiceBindingCallbacks.apiKeyOf(this.callbacks));
        // If the key has no record, the result is dropped.
        if (record == null) {
            return;
        } else if (this.connectionResult.isSuccess()) {
            // Authorization is set before the branch, so both the sign-in and the direct path run
            // with it already recorded.
            ServiceBindingCallbacks.setAuthorized(this.callbacks, true);
            if (ServiceBindingCallbacks.clientOf(this.callbacks).requiresSignIn()) {
                ServiceBindingCallbacks.requestServiceIfReady(this.callbacks);
            } else {
                try {
                    // A client that does not need sign-in is given no account accessor and its
                    // connectionless scope set.
                    ServiceBindingCallbacks.clientOf(this.callbacks).getRemoteService(null, ServiceBindingCallbacks.clientOf(this.callbacks).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    // The client is disconnected first, and then the record is told
                    // DEVELOPER_ERROR in place of the exception.
                    ServiceBindingCallbacks.clientOf(this.callbacks).disconnect("Failed to get service from broker.");
                    record.zar(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
                }
            }
        } else {
            record.zar(this.connectionResult, null);
        }
    }
}
