/*
 * Every method is empty or gives null or false, so connecting never starts, finishes or fails, and
 * enqueue and execute hand back null rather than the request they were given.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.locks.Lock;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.signin.zae;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.common.internal.IAccountAccessor;

/**
 * Stand-in for Play services' internal connecting client, which talks to the Play services app (not
 * on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class ConnectingState implements ClientState {

    @Override
    public void begin() {
    }

    @Override
    public void connect() {
    }

    @Override
    public boolean disconnect() {
        // disconnect always reports false here, so a caller never sees a disconnect take effect.
        return false;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult, Api<?> api,
            boolean optional) {
    }

    @Override
    public <A extends Api.AnyClient, R extends Result, T extends ApiMethodCall<R, A>> T enqueue(
            T request) {
        return null;
    }

    @Override
    public <A extends Api.AnyClient, T extends ApiMethodCall<? extends Result, A>> T execute(
            T request) {
        return null;
    }

    static Context contextOf(ConnectingState manager) {
        return null;
    }

    static GoogleApiAvailabilityLight availabilityOf(ConnectingState manager) {
        return null;
    }

    static ClientStateHolder holderOf(ConnectingState manager) {
        return null;
    }

    static IAccountAccessor accountAccessorOf(ConnectingState manager) {
        return null;
    }

    static zae signInClientOf(ConnectingState manager) {
        return null;
    }

    static Set<Scope> scopesOf(ConnectingState manager) {
        return null;
    }

    static Lock lockOf(ConnectingState manager) {
        return null;
    }

    static void applySignInResponse(ConnectingState manager, zak response) {
    }

    static void failConnecting(ConnectingState manager, ConnectionResult connectionResult) {
    }

    static void recordFailure(ConnectingState manager, ConnectionResult connectionResult, Api<?> api,
            boolean optional) {
    }

    static void continueConnecting(ConnectingState manager) {
    }

    static boolean needsSignIn(ConnectingState manager) {
        return false;
    }

    static boolean isAtStep(ConnectingState manager, int step) {
        return false;
    }

    static boolean lastConnectionReported(ConnectingState manager) {
        return false;
    }

}
