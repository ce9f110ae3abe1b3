package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal two-sided API client, which talks to the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class j_2 {

    static ConnectionResult o(j_2 client) {
        return null;
    }

    static k0_2 q(j_2 client) {
        return null;
    }

    static k0_2 r(j_2 client) {
        return null;
    }

    static Lock s(j_2 client) {
        return null;
    }

    static void t(j_2 client, ConnectionResult connectionResult) {
    }

    static void u(j_2 client, ConnectionResult connectionResult) {
    }

    static void v(j_2 client, boolean flag) {
    }

    static void w(j_2 client, int cause, boolean flag) {
    }

    static void x(j_2 client, Bundle bundle) {
    }

    static void y(j_2 client) {
    }

    static boolean z(j_2 client) {
        return false;
    }

}
