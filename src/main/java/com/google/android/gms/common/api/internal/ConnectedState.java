/*
 * A state in which calls run at once against the registered client, while a disconnect may wait
 * for pending transforms to finish. The disconnectDeferred flag ties connect, disconnect,
 * resumeDisconnect and onConnectionSuspended together. The holder's queue carries reconnect and
 * service-death changes back to the holder. begin, onConnected and onConnectionFailed do nothing
 * here.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Set;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards work to the manager it was given. disconnectDeferred is set while a disconnect waits for pending
 * operations to finish.
 */
public final class ConnectedState implements ClientState {

    /**
     * Only this class writes the flag. It is true from a deferred disconnect until connect or
     * resumeDisconnect clears it.
     */
    private boolean          disconnectDeferred = false;
    private final ClientStateHolder manager;

    public ConnectedState(ClientStateHolder manager) {
        this.manager = manager;
    }

    /**
     * Static accessor so that other package classes, such as the queued changes, can reach the
     * holder.
     */
    static ClientStateHolder managerOf(ConnectedState handler) {
        return handler.manager;
    }

    @Override
    public final void connect() {
        // Acts only while a disconnect is deferred: it clears the flag and queues ReconnectChange on the
        // manager.
        if (this.disconnectDeferred) {
            this.disconnectDeferred = false;
            this.manager.queue(new ReconnectChange(this, this));
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // The holder is moved to disconnected before the suspension is reported to the callbacks.
        this.manager.moveToDisconnected(null);
        // The deferred-disconnect flag is passed along with the cause.
        this.manager.callbacks.onConnectionSuspended(cause, this.disconnectDeferred);
    }

    @Override
    public final void onConnected(Bundle bundle) {}

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean optional) {}

    @Override
    public final <A extends Api.AnyClient, R extends Result, T extends ApiMethodCall<R, A>> T enqueue(T request) {
        // Enqueueing runs the request at once, exactly as execute does.
        return (T) execute(request);
    }

    @Override
    public final boolean disconnect() {
        // A disconnect that is already deferred returns false and leaves pending operations alone.
        if (this.disconnectDeferred) {
            return false;
        } else {
            // Pending operations are finished first; disconnecting resumes once they are done.
            Set<zada> pending = manager.client.pendingTransforms;
            if (pending != null && !pending.isEmpty()) {
                this.disconnectDeferred = true;
                // Each pending transform is given zah(), and the disconnect itself is not retried
                // here.
                for (zada pendingOp : pending) {
                    pendingOp.zah();
                }
                return false;
            } else {
                this.manager.moveToDisconnected(null);
                return true;
            }
        }
    }

    @Override
    public final void begin() {}

    @Override
    public final <A extends Api.AnyClient, T extends ApiMethodCall<? extends Result, A>> T execute(T request) {
        try {
            // The request is added to waitingCalls before the client lookup, so it is tracked even
            // if the check below throws.
            this.manager.client.waitingCalls.add(request);
            ApiClientImpl apiClient = this.manager.client;
            Api.ClientKey clientKey = request.getClientKey();
            Api.Client client = apiClient.clients.get(clientKey);
            // A request whose client key has no registered client fails here with this message.
            Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
            // A disconnected client whose key is in failedConnections gets API_NOT_CONNECTED instead of running the
            // request.
            if (!client.isConnected() && this.manager.failedConnections.containsKey(request.getClientKey())) {
                // The request gets a failed Status instead of running, so the caller still
                // receives a completed request.
                request.setFailedResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            } else {
                request.run(client);
            }
        } catch (DeadObjectException e) {
            // The exception is not rethrown. ServiceDiedChange is queued instead, and the request is still
            // returned.
            this.manager.queue(new ServiceDiedChange(this, this));
        }

        return request;
    }

    /**
     * Resumes a deferred disconnect: clear the flag, call releaseAll() on waitingCalls, then try disconnect again.
     */
    final void resumeDisconnect() {
        if (this.disconnectDeferred) {
            this.disconnectDeferred = false;
            // Because the retry runs with the flag cleared, disconnect checks pendingTransforms
            // again and may defer once more if some remain.
            this.manager.client.waitingCalls.releaseAll();
            disconnect();
        }
    }

}
