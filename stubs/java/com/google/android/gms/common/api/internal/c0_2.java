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
final class c0_2 implements ClientState {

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
    public <A extends Api.AnyClient, R extends Result, T extends b_2<R, A>> T enqueue(
            T request) {
        return null;
    }

    @Override
    public <A extends Api.AnyClient, T extends b_2<? extends Result, A>> T execute(
            T request) {
        return null;
    }

    static Context s(c0_2 manager) {
        return null;
    }

    static GoogleApiAvailabilityLight t(c0_2 manager) {
        return null;
    }

    static k0_2 u(c0_2 manager) {
        return null;
    }

    static IAccountAccessor w(c0_2 manager) {
        return null;
    }

    static zae x(c0_2 manager) {
        return null;
    }

    static Set<Scope> y(c0_2 manager) {
        return null;
    }

    static Lock z(c0_2 manager) {
        return null;
    }

    static void B(c0_2 manager, zak response) {
    }

    static void C(c0_2 manager, ConnectionResult connectionResult) {
    }

    static void D(c0_2 manager, ConnectionResult connectionResult, Api<?> api,
            boolean flag) {
    }

    static void E(c0_2 manager) {
    }

    static boolean F(c0_2 manager) {
        return false;
    }

    static boolean G(c0_2 manager, int step) {
        return false;
    }

    static boolean H(c0_2 manager) {
        return false;
    }

}
