/*
 * getLooper gives null, every method does nothing, and the fields start null.
 */
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' internal API client, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class ApiClientImpl {

    Map<Api.ClientKey, Api.Client> clients;
    Set<Scope> scopes;
    Set<zada> pendingTransforms;
    Calls waitingCalls;

    Looper getLooper() {
        return null;
    }

    void onConnectionSuspended(int cause, boolean flag) {
    }

    /**
     * The calls still waiting on the client.
     */
    static final class Calls {

        void add(ApiMethodCall<?, ?> call) {
        }

        void releaseAll() {
        }

    }

}
