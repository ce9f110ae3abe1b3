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
            boolean flag) {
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

    static Context s(ConnectingState manager) {
        return null;
    }

    static GoogleApiAvailabilityLight t(ConnectingState manager) {
        return null;
    }

    static ClientStateHolder u(ConnectingState manager) {
        return null;
    }

    static IAccountAccessor w(ConnectingState manager) {
        return null;
    }

    static zae x(ConnectingState manager) {
        return null;
    }

    static Set<Scope> y(ConnectingState manager) {
        return null;
    }

    static Lock z(ConnectingState manager) {
        return null;
    }

    static void B(ConnectingState manager, zak response) {
    }

    static void C(ConnectingState manager, ConnectionResult connectionResult) {
    }

    static void D(ConnectingState manager, ConnectionResult connectionResult, Api<?> api,
            boolean flag) {
    }

    static void E(ConnectingState manager) {
    }

    static boolean F(ConnectingState manager) {
        return false;
    }

    static boolean G(ConnectingState manager, int step) {
        return false;
    }

    static boolean H(ConnectingState manager) {
        return false;
    }

}
