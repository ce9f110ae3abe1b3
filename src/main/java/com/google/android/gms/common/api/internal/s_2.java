package com.google.android.gms.common.api.internal;

final class s_2 implements Runnable {

    final c0_2 n;

    s_2(c0_2 client) {
        this.n = client;
    }

    @Override
    public final void run() {
        // Both values are read from the client when this runs, not when it is built.
        c0_2.t(this.n).cancelAvailabilityErrorNotifications(c0_2.s(this.n));
    }

}
