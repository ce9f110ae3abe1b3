package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' internal listener holder, whose listeners the Play services app (not
 * on this machine) calls; com.google.android.gms.common.api.internal only names it and its key.
 */
final class d_2 {

    static final class a_2 {
    }

}
