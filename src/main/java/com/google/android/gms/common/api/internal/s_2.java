package com.google.android.gms.common.api.internal;

final class s_2 implements Runnable {

    final ConnectingState n;

    s_2(ConnectingState client) {
        this.n = client;
    }

    @Override
    public final void run() {
        // Both values are read from the client when this runs, not when it is built.
        ConnectingState.t(this.n).cancelAvailabilityErrorNotifications(ConnectingState.s(this.n));
    }

}
