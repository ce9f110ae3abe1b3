package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import java.util.Set;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Forwards work to the manager it was given. b is set while a disconnect waits for pending
 * operations to finish.
 */
public final class ConnectedState implements ClientState {

    private boolean          b = false;
    private final ClientStateHolder a;

    public ConnectedState(ClientStateHolder manager) {
        this.a = manager;
    }

    static ClientStateHolder i(ConnectedState handler) {
        return handler.a;
    }

    @Override
    public final void connect() {
        // Acts only while a disconnect is deferred: it clears the flag and queues ReconnectChange on the
        // manager.
        if (this.b) {
            this.b = false;
            this.a.q(new ReconnectChange(this, this));
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.a.p(null);
        // The deferred-disconnect flag is passed along with the cause.
        this.a.B.c(cause, this.b);
    }

    @Override
    public final void onConnected(Bundle bundle) {}

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean flag) {}

    @Override
    public final <A extends Api.AnyClient, R extends Result, T extends ApiMethodCall<R, A>> T enqueue(T request) {
        // Enqueueing runs the request at once, exactly as execute does.
        return (T) execute(request);
    }

    @Override
    public final boolean disconnect() {
        // A disconnect that is already deferred returns false and leaves pending operations alone.
        if (this.b) {
            return false;
        } else {
            // Pending operations are finished first; disconnecting resumes once they are done.
            Set<zada> pending = a.A.w;
            if (pending != null && !pending.isEmpty()) {
                this.b = true;
                for (zada pendingOp : pending) {
                    pendingOp.zah();
                }
                return false;
            } else {
                this.a.p(null);
                return true;
            }
        }
    }

    @Override
    public final void begin() {}

    @Override
    public final <A extends Api.AnyClient, T extends ApiMethodCall<? extends Result, A>> T execute(T request) {
        try {
            this.a.A.x.a(request);
            ApiClientImpl apiManager = this.a.A;
            Api.ClientKey clientKey = request.t();
            Api.Client client = apiManager.o.get(clientKey);
            // A request whose client key has no registered client fails here with this message.
            Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
            // A disconnected client whose key is in t gets status 17 instead of running the
            // request.
            if (!client.isConnected() && this.a.t.containsKey(request.t())) {
                request.x(new Status(17));
            } else {
                request.v(client);
            }
        } catch (DeadObjectException e) {
            // The exception is not rethrown. ReconnectChange is queued instead, and the request is still
            // returned.
            this.a.q(new ServiceDiedChange(this, this));
        }

        return request;
    }

    /**
     * Resumes a deferred disconnect: clear the flag, call b() on x, then try disconnect again.
     */
    final void j() {
        if (this.b) {
            this.b = false;
            this.a.A.x.b();
            disconnect();
        }
    }

}
