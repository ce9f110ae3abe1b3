package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' internal pending operation, which waits on the Play services app (not
 * on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
final class d1_2 {

    void f() {
    }

}
